/*
 * Sends the cancel request for the activity's current order and reports back through
 * consultInfoHandler. It builds a GET URL from CONSULT_CLOSE_URL, the common parameters and the
 * stored token, user id and order id, then posts either an empty what -1 message or a what 0
 * message whose bundle holds the response under cancelOrderJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultCallFailCancelRunnable implements Runnable {
    final ConsultCallFailActivity activity;

    ConsultCallFailCancelRunnable(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Each value is URL-encoded as UTF-8; a null orderId makes URLEncoder.encode throw,
            // which lands in the catch below.
            String cancelOrderData = AppUtils.httpGet(AppConstants.CONSULT_CLOSE_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&cstid=" + URLEncoder.encode(activity.orderId, "UTF-8"));
            // A body of exactly "-1" is treated as a failed request rather than data; a null body
            // throws here and is caught.
            if (cancelOrderData.equals("-1")) {
                activity.consultInfoHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("cancelOrderJsonString", cancelOrderData);
                message.setData(data);
                message.what = 0;
                activity.consultInfoHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any exception, network or encoding, is mapped to the same what -1 message as a "-1"
            // body.
            e.printStackTrace();
            activity.consultInfoHandler.sendEmptyMessage(-1);
        }
    }
}
