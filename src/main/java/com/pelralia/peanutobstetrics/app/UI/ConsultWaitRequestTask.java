/*
 * Fetches one consult order's details and hands the outcome to the activity's handler. httpGet
 * returns the body directly, so the network work runs on whatever thread runs this task. Success
 * sends what 0 with the reply under getDataJsonString. A -1 reply or any exception sends what -1.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultWaitRequestTask implements Runnable {

    final ConsultWaitActivity activity;

    ConsultWaitRequestTask(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Each query value is URL-encoded as UTF-8. A token or userid missing from shared
            // preferences becomes an empty value, not an error.
            String url = AppConstants.CONSULT_DETAIL_URL + CommonParam.commonParam() + "&access=" +
                    URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token",
                            ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.
                    getString(activity.context, "userid", ""), "UTF-8") + "&id=" +
                    URLEncoder.encode(activity.orderId, "UTF-8");
            String returnValue = AppUtils.httpGet(url);
            // The string -1 is the failure marker, so a body that is literally -1 is also handled
            // as a failure.
            if (returnValue.equals("-1")) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("getDataJsonString", returnValue);
                msg.setData(bundle);
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
