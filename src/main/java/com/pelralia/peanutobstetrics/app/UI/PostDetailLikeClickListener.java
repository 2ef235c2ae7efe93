/*
 * Click listener that forwards every click on its view to activity.onActionClick.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailLikeClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailLikeClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick();
    }
}
