/*
 * Runs off the UI thread to verify the captcha the user typed for a password reset. It sends the
 * code id read from preferences under "vcidString" together with activity.captcha, then posts the
 * reply to activity.verifyHandler.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class CaptchaVerifyTask implements Runnable {
    final FindSecretActivity activity;

    CaptchaVerifyTask(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A missing vcidString reads as an empty string and is still sent. If activity.captcha
            // is null, encode throws and the catch reports failure.
            String urlString = AppConstants.VC_VERIFY_URL + CommonParam.commonParam() + "&codeid="
                    + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "vcidString", ""), "UTF-8") + "&code="
                    + URLEncoder.encode(activity.captcha, "UTF-8") + "&usefor=" + URLEncoder.encode("resetpwd", "UTF-8");
            String result = AppUtils.httpGet(urlString);
            // The same "-1" failure marker applies here; any other text travels under the key that
            // CaptchaVerifyHandler reads.
            if (result.equals("-1")) {
                activity.verifyHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("verifyCaptchaJsonString", result);
                msg.setData(bundle);
                msg.what = 0;
                activity.verifyHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including a null reply, becomes message -1.
            e.printStackTrace();
            activity.verifyHandler.sendEmptyMessage(-1);
        }
    }
}
