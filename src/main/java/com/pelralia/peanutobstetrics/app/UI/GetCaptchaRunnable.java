/*
 * Builds the send-captcha URL for activity.phone, calls AppUtils.httpGet and reports through
 * activity.handler. What 0 carries the raw JSON; what -1 signals failure. The phone number is read
 * when run() starts, so it must be set before this runnable executes.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.net.URLEncoder;

/**
 * Requests a registration captcha for activity.phone with a blocking HTTP call. It reports the
 * result through handler.
 */
class GetCaptchaRunnable implements Runnable {
    final RegisterCaptchaActivity activity;

    GetCaptchaRunnable(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The query is VC_GET_URL plus CommonParam.commonParam() plus type=mb, target set to
            // the phone, and usefor=regist. Each value is UTF-8 URL-encoded so special characters
            // cannot spill into other parameters.
            String JSONString = AppUtils
                    .httpGet(AppConstants.VC_GET_URL
                            + CommonParam.commonParam()
                            + "&type="
                            + URLEncoder.encode("mb", "UTF-8")
                            + "&target="
                            + URLEncoder.encode(activity.phone,
                            "UTF-8")
                            + "&usefor="
                            + URLEncoder.encode("regist",
                            "UTF-8"));
            // The literal "-1" from httpGet counts as a failure, the same as a thrown exception.
            if (JSONString.equals("-1")) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                // The bundle key getCaptchaJsonString is the one CaptchaSendHandler reads.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("getCaptchaJsonString", JSONString);
                msg.setData(data);
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, from encoding or network, becomes what -1, so each run posts
            // exactly one message.
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
