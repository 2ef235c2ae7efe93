/*
 * Sends the captcha verification request through AppUtils.httpGet and turns the outcome into a
 * message for activity.resultHandler. The message has what 0 with the raw JSON text, or what -1 on
 * failure. It pairs the code with the codeid stored in shared preferences under "vcidString", so
 * that value must have been saved before this runs.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

/**
 * Checks the entered code against the stored codeid and posts the result to resultHandler.
 */
class CheckCaptchaRunnable implements Runnable {
    final RegisterCaptchaActivity activity;
    /**
     * The code is fixed when the runnable is built; to verify a new entry, create a new runnable.
     */
    final String code;

    CheckCaptchaRunnable(RegisterCaptchaActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // The query is VC_VERIFY_URL plus CommonParam.commonParam() plus codeid, code and
            // usefor=regist. Each value is UTF-8 URL-encoded so characters such as & or spaces
            // stay inside their parameter. When nothing is stored under vcidString, codeid falls
            // back to the default passed to getString.
            String JSONString = AppUtils
                    .httpGet(AppConstants.VC_VERIFY_URL
                            + CommonParam.commonParam()
                            + "&codeid="
                            + URLEncoder.encode(
                            SharedPrefsHelper.getString(activity.context,
                                    "vcidString", ""),
                            "UTF-8")
                            + "&code="
                            + URLEncoder.encode(code,
                            "UTF-8")
                            + "&usefor="
                            + URLEncoder.encode("regist",
                            "UTF-8"));
            // AppUtils.httpGet signals failure with the literal string "-1", which is handled here
            // the same way as an exception.
            if (JSONString.equals("-1")) {
                activity.resultHandler.sendEmptyMessage(-1);
            } else {
                // A new Message with a Bundle carries the JSON to the handler, under the key that
                // CaptchaResultHandler reads.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("checkCaptchaJsonString", JSONString);
                msg.setData(data);
                msg.what = 0;
                activity.resultHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            // Any exception, including an encoding or network failure, is reported as what -1, so
            // the handler always gets exactly one message per run.
            e.printStackTrace();
            activity.resultHandler.sendEmptyMessage(-1);
        }
    }
}
