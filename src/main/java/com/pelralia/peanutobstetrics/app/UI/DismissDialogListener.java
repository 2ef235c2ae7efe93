/*
 * Dialog button listener for the bind-mobile screen. It only dismisses the dialog and leaves the
 * activity open.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BindMobileActivity activity;

    DismissDialogListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
