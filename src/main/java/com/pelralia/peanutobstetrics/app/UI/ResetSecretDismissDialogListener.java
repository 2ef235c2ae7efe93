/*
 * Dialog button listener that only dismisses the dialog and leaves the reset screen open.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ResetSecretDismissDialogListener implements DialogInterface.OnClickListener {
    final ResetSecretActivity activity;
    
    ResetSecretDismissDialogListener(ResetSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
