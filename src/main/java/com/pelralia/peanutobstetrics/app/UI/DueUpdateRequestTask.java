/*
 * Posts the due-date change as JSON built by the activity's buildUpdateParams to the user-modify
 * endpoint, with the token and user id in the query. A -1 result or any exception sends what -1 to
 * updateHandler. Otherwise the body is sent as what 0 under updateDueDateJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class DueUpdateRequestTask implements Runnable {

    final DueActivity activity;

    DueUpdateRequestTask(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String url = AppConstants.USER_MODIFY_URL + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(
                    SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
            // buildUpdateParams runs on whichever thread runs this task, not on the handler's
            // thread.
            String result = AppUtils.httpPostJson(url, activity.buildUpdateParams());
            // A literal -1 reply cannot be told apart from a failed request.
            if (result.equals("-1")) {
                activity.updateHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("updateDueDateJsonString", result);
                msg.setData(bundle);
                msg.what = 0;
                activity.updateHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.updateHandler.sendEmptyMessage(-1);
        }
    }
}
