/*
 * Sends a click on the attached view to EvaluateActivity.selectUnsatisfied(), holding a final
 * reference to the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class EvaluateThirdClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateThirdClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectUnsatisfied();
    }
}
