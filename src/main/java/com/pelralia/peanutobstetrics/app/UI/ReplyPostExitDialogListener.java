/*
 * Dialog button listener that dismisses the dialog and then finishes the reply activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ReplyPostExitDialogListener implements DialogInterface.OnClickListener {
    final ReplyPostActivity activity;
    
    ReplyPostExitDialogListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
