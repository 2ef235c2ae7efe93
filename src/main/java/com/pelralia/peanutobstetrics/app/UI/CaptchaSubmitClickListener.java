/*
 * Click listener that forwards every click on the submit control to activity.verifyCaptcha.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CaptchaSubmitClickListener implements View.OnClickListener {
    final RegisterCaptchaActivity activity;

    CaptchaSubmitClickListener(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.verifyCaptcha();
    }
}
