/*
 * Background job that asks the verification-code endpoint to send a code for binding the
 * activity's phone number, then reports to captchaHandler. A "-1" response or any exception
 * becomes message -1, which BindMobileCaptchaHandler shows as a no-network toast. Otherwise,
 * message 0 carries the raw response text.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.net.URLEncoder;

class CaptchaFetchTask implements Runnable {
    final BindMobileActivity activity;
    
    CaptchaFetchTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // type and usefor are fixed as mb and bindph, and target is the phone number. All
            // three are URL-encoded.
            String url = AppConstants.VC_GET_URL + CommonParam.commonParam()
                    + "&type=" + URLEncoder.encode("mb", "UTF-8")
                    + "&target=" + URLEncoder.encode(activity.phoneNumber, "UTF-8")
                    + "&usefor=" + URLEncoder.encode("bindph", "UTF-8");
            String responseString = AppUtils.httpGet(url);
            if (responseString.equals("-1")) {
                activity.captchaHandler.sendEmptyMessage(-1);
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            // BindMobileCaptchaHandler reads this exact key.
            bundle.putString("getCaptchaJsonString", responseString);
            message.setData(bundle);
            message.what = 0;
            activity.captchaHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.captchaHandler.sendEmptyMessage(-1);
        }
    }
}
