/*
 * Dialog button listener that dismisses the confirmation dialog and then calls reportPost on the
 * post detail screen, whichever button index was pressed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class PostDetailReportConfirmListener implements DialogInterface.OnClickListener {

    final PostDetailActivity activity;

    PostDetailReportConfirmListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reportPost();
    }
}
