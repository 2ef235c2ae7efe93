/*
 * Background job that sends the phone number and captcha code to the bind-phone endpoint with an
 * HTTP GET. It passes the outcome to the activity's bindHandler. The token, user id and captcha id
 * come from shared preferences; the captcha id is stored under vcidString. On success it posts
 * message 0 with the raw response, and on any failure it posts -1.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class BindPhoneTask implements Runnable {
    final BindMobileActivity activity;
    
    BindPhoneTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Only the phone and the code are URL-encoded. The stored values are appended as read,
            // and each becomes an empty string when it is missing.
            String url = AppConstants.USER_BINDPH_URL + CommonParam.commonParam()
                    + "&access=" + SharedPrefsHelper.getString(activity.appContext, "token", "")
                    + "&userid=" + SharedPrefsHelper.getString(activity.appContext, "userid", "")
                    + "&ph=" + URLEncoder.encode(activity.phoneNumber, "UTF-8")
                    + "&codeid=" + SharedPrefsHelper.getString(activity.appContext, "vcidString", "")
                    + "&code=" + URLEncoder.encode(activity.captchaCode, "UTF-8");
            String responseString = AppUtils.httpGet(url);
            // A "-1" body is treated as a failure. It is sent as message -1, the same code the
            // catch below sends for any exception.
            if (responseString.equals("-1")) {
                activity.bindHandler.sendEmptyMessage(-1);
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            // The receiving handler must read the response under this key.
            bundle.putString("bindPhoneJsonString", responseString);
            message.setData(bundle);
            message.what = 0;
            activity.bindHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.bindHandler.sendEmptyMessage(-1);
        }
    }
}
