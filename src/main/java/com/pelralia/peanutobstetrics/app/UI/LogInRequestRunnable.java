/*
 * Posts the phone number and a pre-encrypted password to the login endpoint, then reports to the
 * activity's resultHandler with message 0 carrying the reply or message -1 on failure.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.user.Password;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * This does blocking network I/O, so it must run off the main thread. Results reach the UI only as
 * messages posted to resultHandler.
 */
class LogInRequestRunnable implements Runnable {

    final LogInActivity activity;

    LogInRequestRunnable(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String param = AppConstants.USER_LOGIN_URL + CommonParam.commonParam();
            // The phone number is URL-encoded as UTF-8 because it joins a query string, where a
            // plus sign would otherwise be read as a space.
            param += "&userstr=" + URLEncoder.encode(activity.phoneNum, "UTF-8");
            String requestJson = activity.buildPasswordJson(Password.preEncrypt(activity.secret));
            String result = AppUtils.httpPostJson(param, requestJson);

            // A reply of exactly -1 is handled like a thrown exception, so both send -1 and the
            // handler shows the no-network toast.
            if (result.equals("-1")) {
                activity.resultHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("defaultLoginJsonString", result);
                msg.setData(data);
                msg.what = 0;
                activity.resultHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.resultHandler.sendEmptyMessage(-1);
        }
    }
}
