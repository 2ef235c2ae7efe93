/*
 * Dialog button listener that only dismisses its dialog and calls nothing on the post detail
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class PostDetailDismissListener implements DialogInterface.OnClickListener {

    final PostDetailActivity activity;

    PostDetailDismissListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
