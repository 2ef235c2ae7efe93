/*
 * Dialog button listener that only dismisses the dialog and leaves the activity open, unlike the
 * exit listener, which also finishes it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class RegisterSecretDismissDialogListener implements DialogInterface.OnClickListener {
    final RegisterSecretActivity activity;
    
    RegisterSecretDismissDialogListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
