/*
 * Sends a click on the attached view to FindSecretActivity.requestCaptcha(), holding a final
 * reference to the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class FindSecretFirstClickListener implements View.OnClickListener {
    final FindSecretActivity activity;

    FindSecretFirstClickListener(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
