/*
 * Opens AllCircleActivity, through CircleDynamicFragment.openAllCircles, when the feed's
 * empty-state content is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class DynamicAllCirclesClickListener implements View.OnClickListener {
    final CircleDynamicFragment fragment;

    DynamicAllCirclesClickListener(CircleDynamicFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.openAllCircles();
    }
}
