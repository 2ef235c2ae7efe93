/*
 * Sends a password reset as a JSON POST from a background Runnable and reports the outcome through
 * the activity's handler14. The URL carries the common parameters, the phone number, and the
 * stored vcidString preference as codeid. The body is buildPasswordJson applied to
 * Password.preEncrypt of the entered secret.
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

class ResetSecretCaptchaTask implements Runnable {
    final ResetSecretActivity activity;
    
    ResetSecretCaptchaTask(ResetSecretActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts the new password to USER_RESET_PASSWD_URL with the phone number and the stored vcidString as
     * codeid. The result goes to handler14 as what 0, or as -1 on failure.
     */
    @Override
    public void run() {
        try {
            // If vcidString is not stored, it defaults to the empty string and is still sent as an
            // empty codeid parameter.
            String setSecretJsonString = AppUtils
                    .httpPostJson(
                            AppConstants.USER_RESET_PASSWD_URL
                                    + CommonParam.commonParam()
                                    + "&phone="
                                    + URLEncoder.encode(activity.phoneNumber,
                                            "UTF-8")
                                    + "&codeid="
                                    + URLEncoder
                                            .encode(SharedPrefsHelper
                                                    .getString(
                                                            activity.activityContext,
                                                            "vcidString", ""),
                                                    "UTF-8"), activity
                                    .buildPasswordJson(Password
                                            .preEncrypt(activity.secret)));

            // The literal "-1" from httpPostJson counts as failure. Any exception, including a
            // null reply reaching equals, also ends as -1.
            if (setSecretJsonString.equals("-1")) {
                activity.handler14.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // A receiver of what 0 reads the reply under this key, and ResetSecretHandler uses
                // the same name.
                bundle.putString("resetSecretJsonString", setSecretJsonString);
                msg.setData(bundle);
                msg.what = 0;
                activity.handler14.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler14.sendEmptyMessage(-1);
        }
    }
}
