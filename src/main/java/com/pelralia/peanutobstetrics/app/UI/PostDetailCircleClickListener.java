package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

/**
 * Click handler for the circle name: loads the circle and opens its post list.
 */
class PostDetailCircleClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailCircleClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCircle();
    }
}
