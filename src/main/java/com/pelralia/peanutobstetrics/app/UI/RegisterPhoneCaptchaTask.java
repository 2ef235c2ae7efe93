/*
 * Requests a captcha for the activity's phone number with an HTTP GET, then hands the reply to the
 * activity's handler as a message. The query string is the common parameters followed by type,
 * target and usefor, and each of these values is URL-encoded as UTF-8.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.net.URLEncoder;

/**
 * 发送验证码
 */
class RegisterPhoneCaptchaTask implements Runnable {
    final RegisterPhoneActivity activity;
    
    RegisterPhoneCaptchaTask(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread. Every outcome is reported through handler: what 0 carries the
     * reply and what -1 means failure.
     */
    @Override
    public void run() {
        try {
            String getCaptchaJsonString = AppUtils
                    .httpGet(AppConstants.VC_GET_URL
                            + CommonParam.commonParam() + "&type="
                            + URLEncoder.encode("mb", "UTF-8") + "&target="
                            + URLEncoder.encode(activity.phone, "UTF-8")
                            + "&usefor="
                            + URLEncoder.encode("regist", "UTF-8"));
            // The literal string "-1" from httpGet counts as failure. A null reply would throw on
            // equals and land in the catch, which also sends -1.
            if (getCaptchaJsonString.equals("-1")) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The handler reads the reply back for what 0 under this exact key.
                bundle.putString("getCaptchaJsonString", getCaptchaJsonString);
                msg.setData(bundle);
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
