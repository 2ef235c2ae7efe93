/*
 * Click listener that asks the bind-mobile screen for a verification code by calling
 * requestCaptcha when its view is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class BindMobileCaptchaClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileCaptchaClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
