/*
 * Fetches the details of ConsultCallingActivity's current order and reports through
 * consultDataHandler. It sends a GET to CONSULT_DETAIL_URL with the common parameters, the stored
 * token and user id, and the order id, then posts an empty what -1 message on failure or a what 0
 * message with the body under getDataJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultCallingFetchRunnable implements Runnable {
    final ConsultCallingActivity activity;

    ConsultCallingFetchRunnable(ConsultCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Every value is URL-encoded as UTF-8; a null orderId makes encode throw, which the
            // catch turns into a failure message.
            String getConsultData = AppUtils.httpGet(AppConstants.CONSULT_DETAIL_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&id=" + URLEncoder.encode(activity.orderId, "UTF-8"));
            // A body of exactly "-1" counts as failure; a null body throws on equals and is caught
            // below.
            if (getConsultData.equals("-1")) {
                activity.consultDataHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("getDataJsonString", getConsultData);
                message.setData(data);
                message.what = 0;
                activity.consultDataHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Every exception becomes the same what -1 message, so the handler shows its
            // no-network state for all failures.
            e.printStackTrace();
            activity.consultDataHandler.sendEmptyMessage(-1);
        }
    }
}
