/*
 * Click listener that opens AllCircleActivity through openAllCirclesFromMyCircle;
 * CircleCircleFragment attaches it to the my-circle join-more text.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class MyCircleMoreClickListener implements View.OnClickListener {
    final CircleCircleFragment circleFragment;

    MyCircleMoreClickListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onClick(View v) {
        circleFragment.openAllCirclesFromMyCircle();
    }
}
