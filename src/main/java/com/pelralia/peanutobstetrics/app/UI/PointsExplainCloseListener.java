/*
 * Click listener whose only action is to finish PointsExplainActivity, which closes that screen
 * when tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PointsExplainCloseListener implements View.OnClickListener {

    final PointsExplainActivity activity;

    PointsExplainCloseListener(PointsExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
