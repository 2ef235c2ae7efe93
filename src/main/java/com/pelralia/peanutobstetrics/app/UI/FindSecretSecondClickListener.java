/*
 * Sends a click on the attached view to FindSecretActivity.verifyCaptcha(), holding a final
 * reference to the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class FindSecretSecondClickListener implements View.OnClickListener {
    final FindSecretActivity activity;

    FindSecretSecondClickListener(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.verifyCaptcha();
    }
}
