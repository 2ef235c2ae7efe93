/*
 * Click listener that forwards every click on the resend control to activity.requestResend.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CaptchaResendClickListener implements View.OnClickListener {
    final RegisterCaptchaActivity activity;

    CaptchaResendClickListener(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.requestResend();
    }
}
