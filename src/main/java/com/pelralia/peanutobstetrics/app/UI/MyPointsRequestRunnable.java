/*
 * Fetches the signed-in user's points over GET with the stored token and user id and reports to
 * the activity's pointsHandler: message 0 carries the reply under myPointsJsonString, message -1
 * signals failure.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class MyPointsRequestRunnable implements Runnable {

    final MyPointsActivity activity;

    MyPointsRequestRunnable(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String param = AppConstants.POINTS_GET_URL + CommonParam.commonParam();
            // Both values default to empty strings when absent from shared preferences and are
            // URL-encoded as UTF-8 before joining the query.
            param += "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8");
            param += "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
            String result = AppUtils.httpGet(param);

            // A literal -1 reply is handled like a thrown exception, so the handler sees a single
            // failure code.
            if (result.equals("-1")) {
                activity.pointsHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("myPointsJsonString", result);
                msg.setData(data);
                msg.what = 0;
                activity.pointsHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.pointsHandler.sendEmptyMessage(-1);
        }
    }
}
