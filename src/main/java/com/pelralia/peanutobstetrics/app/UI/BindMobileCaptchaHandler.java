/*
 * Receives the results that CaptchaFetchTask posts and acts on them through BindMobileActivity, on
 * this handler's thread.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class BindMobileCaptchaHandler extends Handler {
    final BindMobileActivity activity;

    BindMobileCaptchaHandler(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code -1 covers both a "-1" response and an exception in the fetch task, and shows
            // the no-network toast.
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // The key must match the one CaptchaFetchTask writes. Message codes other than -1
                // and 0 are ignored.
                activity.handleCaptchaResponse(data.get("getCaptchaJsonString").toString());
                break;
        }
    }
}
