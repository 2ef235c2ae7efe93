/*
 * Handles a send-captcha result. What 0 passes the JSON stored under getCaptchaJsonString to
 * activity.onCaptchaSent. What -1 shows a short no-network Toast using activity.context. Other
 * codes are ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;

class CaptchaSendHandler extends Handler {
    final RegisterCaptchaActivity activity;

    CaptchaSendHandler(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle sendCaptchaResultDataBundle = msg.getData();
                // The key matches the one GetCaptchaRunnable puts in the bundle; the JSON is
                // passed on as a string and is parsed by the activity.
                activity.onCaptchaSent(sendCaptchaResultDataBundle.get(
                        "getCaptchaJsonString").toString());
                break;
            case -1:
                // Unlike CaptchaResultHandler, this builds the Toast directly rather than calling
                // activity.showToast.
                Toast.makeText(activity.context,
                        activity.getString(R.string.toast_no_net),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
