/*
 * Sends a click on the attached view to EvaluateActivity.selectSatisfied(); the Second and Third
 * listeners do the same for selectNormal and selectUnsatisfied.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class EvaluateFirstClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateFirstClickListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectSatisfied();
    }
}
