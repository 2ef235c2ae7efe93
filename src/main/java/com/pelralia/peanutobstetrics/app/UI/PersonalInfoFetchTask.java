/*
 * Fetches the user's personal info for PersonalActivity off the main thread. The URL is built from
 * USER_GETUI_URL, the common parameters and the stored token and user id, each URL-encoded as
 * UTF-8, and is sent with AppUtils.httpGet. A reply of "-1" or any exception sends code -1 to
 * userInfoHandler. Any other reply is passed on unparsed as code 0.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class PersonalInfoFetchTask implements Runnable {

    final PersonalActivity activity;

    PersonalInfoFetchTask(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String url = AppConstants.USER_GETUI_URL + CommonParam.commonParam() + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
            String flag = AppUtils.httpGet(url);
            if (flag.equals("-1")) {
                activity.userInfoHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // This key must match the one PersonalInfoHandler reads, or its code 0 branch
                // finds no string.
                bundle.putString("getUserPersonalInfoJsonString", flag);
                msg.setData(bundle);
                msg.what = 0;
                activity.userInfoHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.userInfoHandler.sendEmptyMessage(-1);
        }
    }
}
