/*
 * Click listener that forwards every click on its view to activity.showLoading.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailReportClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailReportClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLoading();
    }
}
