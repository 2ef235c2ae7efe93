/*
 * Click listener that forwards every click on its view to activity.share.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailShareClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailShareClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.share();
    }
}
