/*
 * Receives the outcome of CaptchaRequestTask on the thread whose Looper the handler was created
 * on. For what -1 it shows a no-network toast; for what 0 it passes the response text to
 * FindSecretActivity.handleCaptchaResponse.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class CaptchaRequestHandler extends Handler {
    final FindSecretActivity activity;

    CaptchaRequestHandler(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // This key must match the one CaptchaRequestTask puts into the bundle.
                String captchaJsonData = data.get("getCaptchaJsonString").toString();
                activity.handleCaptchaResponse(captchaJsonData);
                break;
        }
    }
}
