/*
 * Forwards a click on the attached view to EvaluateActivity.submitEvaluation(), holding a final
 * reference to the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class EvaluateFourthClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateFourthClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitEvaluation();
    }
}
