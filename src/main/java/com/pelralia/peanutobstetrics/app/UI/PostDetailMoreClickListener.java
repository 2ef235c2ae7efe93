/*
 * Click listener that makes its view open the activity's report dialog through showReportDialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailMoreClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailMoreClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showReportDialog();
    }
}
