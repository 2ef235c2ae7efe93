/*
 * Forwards a click on the attached view to EvaluateActivity.goBack(); this listener submits
 * nothing itself.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class EvaluateSubmitClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateSubmitClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
