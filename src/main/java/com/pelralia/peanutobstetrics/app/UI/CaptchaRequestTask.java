/*
 * Runs off the UI thread to ask the server to send a password-reset captcha to
 * activity.phoneNumber, then reports the outcome through activity.captchaHandler as message -1 or
 * message 0.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.net.URLEncoder;

class CaptchaRequestTask implements Runnable {
    final FindSecretActivity activity;

    CaptchaRequestTask(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Each query value is URL-encoded as UTF-8 and appended after the shared common
            // parameters; type and usefor are fixed values.
            String urlString = AppConstants.VC_GET_URL + CommonParam.commonParam() + "&type="
                    + URLEncoder.encode("mb", "UTF-8") + "&target=" + URLEncoder.encode(
                    activity.phoneNumber, "UTF-8") + "&usefor=" + URLEncoder.encode("resetpwd", "UTF-8");
            String result = AppUtils.httpGet(urlString);
            // A reply of exactly "-1" is the failure marker and becomes message -1; any other text
            // is forwarded unchanged in the bundle.
            if (result.equals("-1")) {
                activity.captchaHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("getCaptchaJsonString", result);
                msg.setData(bundle);
                msg.what = 0;
                activity.captchaHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including a null reply failing the equals call, is also reported as
            // -1, so a failure still produces a message.
            e.printStackTrace();
            activity.captchaHandler.sendEmptyMessage(-1);
        }
    }
}
