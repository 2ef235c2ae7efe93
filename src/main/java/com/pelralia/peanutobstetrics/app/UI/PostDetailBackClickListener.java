/*
 * Click listener that forwards every click to activity.toggleFavourite.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailBackClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailBackClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.toggleFavourite();
    }
}
