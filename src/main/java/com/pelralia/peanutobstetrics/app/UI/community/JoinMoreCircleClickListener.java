/*
 * Click listener that opens AllCircleActivity through openAllCirclesFromJoinButton;
 * CircleCircleFragment attaches it to the join-more text.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class JoinMoreCircleClickListener implements View.OnClickListener {
    final CircleCircleFragment circleFragment;

    JoinMoreCircleClickListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onClick(View v) {
        circleFragment.openAllCirclesFromJoinButton();
    }
}
