/*
 * Dialog button listener that dismisses the dialog and then finishes the activity, so confirming
 * leaves the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class RegisterSecretExitDialogListener implements DialogInterface.OnClickListener {
    final RegisterSecretActivity activity;
    
    RegisterSecretExitDialogListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
