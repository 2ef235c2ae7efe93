/*
 * Dialog button listener that only dismisses the dialog it belongs to, whichever button index was
 * pressed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class PostDetailDismissDialogListener implements DialogInterface.OnClickListener {

    final PostDetailActivity activity;

    PostDetailDismissDialogListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
