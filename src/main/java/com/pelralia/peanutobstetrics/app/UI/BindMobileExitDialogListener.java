/*
 * Dialog button listener that dismisses the dialog and then finishes the bind-mobile activity,
 * which closes the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class BindMobileExitDialogListener implements DialogInterface.OnClickListener {
    final BindMobileActivity activity;

    BindMobileExitDialogListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
