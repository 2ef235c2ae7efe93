/*
 * Click listener that makes the back control of the captcha screen open the activity's exit dialog
 * instead of closing it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CaptchaBackClickListener implements View.OnClickListener {
    final RegisterCaptchaActivity activity;

    CaptchaBackClickListener(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.showExitDialog();
    }
}
