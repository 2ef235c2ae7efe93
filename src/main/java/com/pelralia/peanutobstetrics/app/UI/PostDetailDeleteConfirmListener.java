/*
 * Dialog button listener that dismisses the dialog first and then calls
 * PostDetailActivity.addToCircle, whichever button index was pressed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class PostDetailDeleteConfirmListener implements DialogInterface.OnClickListener {

    final PostDetailActivity activity;

    PostDetailDeleteConfirmListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.addToCircle();
    }
}
