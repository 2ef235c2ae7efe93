/*
 * Sends a click on the attached view to EvaluateActivity.selectNormal(), the middle of the three
 * choice listeners in this package.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class EvaluateSecondClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateSecondClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectNormal();
    }
}
