/*
 * Background job that posts the old and new passwords to the change-password endpoint. It reports
 * the outcome to the activity's responseHandler, which is handled by ChangeSecretHandler. Both
 * passwords pass through Password.preEncrypt before buildChangeJson places them in the JSON body.
 * A "-1" response or any exception sends message -1; otherwise, message 0 carries the raw response
 * under changeSecretJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.user.Password;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ChangeSecretTask implements Runnable {
    final ChangeSecretActivity activity;

    ChangeSecretTask(ChangeSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Here the token and user id are URL-encoded, unlike in BindPhoneTask. A missing
            // preference gives an empty value.
            String url = AppConstants.USER_CHANGE_PASSWD_URL + CommonParam.commonParam()
                    + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.appContext, "token", ""), "UTF-8")
                    + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.appContext, "userid", ""), "UTF-8");
            // If preEncrypt or buildChangeJson throws, the catch below still sends -1, so the
            // screen gets a reply.
            String jsonBody = activity.buildChangeJson(Password.preEncrypt(activity.oldPassword), Password.preEncrypt(activity.newPassword));
            String responseString = AppUtils.httpPostJson(url, jsonBody);
            if (responseString.equals("-1")) {
                activity.responseHandler.sendEmptyMessage(-1);
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("changeSecretJsonString", responseString);
            message.setData(bundle);
            message.what = 0;
            activity.responseHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.responseHandler.sendEmptyMessage(-1);
        }
    }
}
