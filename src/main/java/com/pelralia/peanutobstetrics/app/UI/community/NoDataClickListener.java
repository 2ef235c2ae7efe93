/*
 * Click listener that opens AllCircleActivity through openAllCirclesFromJoinMore;
 * CircleCircleFragment attaches it to the no-data content area.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {
    final CircleCircleFragment circleFragment;

    NoDataClickListener(CircleCircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onClick(View v) {
        circleFragment.openAllCirclesFromJoinMore();
    }
}
