/*
 * Click listener that calls reloadCircles on its CircleCircleFragment, which clears the circles
 * and requests them again.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class CircleCircleRetryListener implements View.OnClickListener {
    final CircleCircleFragment circleFragment;

    CircleCircleRetryListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onClick(View v) {
        circleFragment.reloadCircles();
    }
}
