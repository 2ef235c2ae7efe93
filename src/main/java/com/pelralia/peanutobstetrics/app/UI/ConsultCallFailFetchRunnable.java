/*
 * Fetches the details of the activity's current order and reports through dialHandler. It sends a
 * GET to CONSULT_DETAIL_URL with the common parameters and the stored token, user id and order id,
 * then posts an empty what -1 message on failure or a what 0 message with the body under
 * getDataJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultCallFailFetchRunnable implements Runnable {
    final ConsultCallFailActivity activity;

    ConsultCallFailFetchRunnable(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The order is sent as id here, not as cstid as in the cancel and submit requests;
            // every value is URL-encoded as UTF-8, and a null orderId makes encode throw into the
            // catch.
            String getConsultData = AppUtils.httpGet(AppConstants.CONSULT_DETAIL_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&id=" + URLEncoder.encode(activity.orderId, "UTF-8"));
            // A body of exactly "-1" counts as failure; a null body throws on equals and is caught
            // below.
            if (getConsultData.equals("-1")) {
                activity.dialHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("getDataJsonString", getConsultData);
                message.setData(data);
                message.what = 0;
                activity.dialHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Every exception is reported with the same what -1 message as a "-1" body, so the
            // handler has one failure path.
            e.printStackTrace();
            activity.dialHandler.sendEmptyMessage(-1);
        }
    }
}
