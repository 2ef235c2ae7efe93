/*
 * Click listener that forwards every click on its view to activity.onReplyClick.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailReplyClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailReplyClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onReplyClick();
    }
}
