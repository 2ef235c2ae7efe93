/*
 * Asks the badge-sum endpoint for the signed-in user's badge data over GET and reports to the
 * activity's badgeHandler, with message 0 carrying the reply or message -1 on failure.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class MainRedPointRequestRunnable implements Runnable {
    final MainActivity activity;

    MainRedPointRequestRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String param = AppConstants.USER_GETSUMBADGE_URL + CommonParam.commonParam();
            // Token and user id come from shared preferences, defaulting to empty strings when
            // absent, and are URL-encoded as UTF-8 before joining the query.
            param += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8");
            param += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
            String jsonString = AppUtils.httpGet(param);

            // A literal -1 reply and any exception both send -1, which leads the handler to call
            // updateMessageBadge(false).
            if (jsonString.equals("-1")) {
                activity.badgeHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("redPointJsonString", jsonString);
                msg.setData(data);
                msg.what = 0;
                activity.badgeHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.badgeHandler.sendEmptyMessage(-1);
        }
    }
}
