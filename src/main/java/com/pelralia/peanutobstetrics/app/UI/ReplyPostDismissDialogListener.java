/*
 * Dialog button listener that only dismisses the dialog. The reply screen stays open, unlike with
 * the exit listener.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ReplyPostDismissDialogListener implements DialogInterface.OnClickListener {
    final ReplyPostActivity activity;
    
    ReplyPostDismissDialogListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
