/*
 * Handles a captcha-check result on the main thread. What 0 carries the response JSON, which it
 * passes to activity.onCaptchaVerified. What -1 toasts the no-network string. Any other code is
 * ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class CaptchaResultHandler extends Handler {
    final RegisterCaptchaActivity activity;

    CaptchaResultHandler(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle captchaResultDataBundle = msg.getData();
                // The key must match the one CheckCaptchaRunnable writes,
                // "checkCaptchaJsonString"; the raw JSON text is passed on unparsed.
                activity.onCaptchaVerified(captchaResultDataBundle.get(
                        "checkCaptchaJsonString").toString());
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
        }
    }
}
