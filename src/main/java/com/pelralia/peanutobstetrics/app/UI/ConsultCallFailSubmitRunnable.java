/*
 * Places the consult order again for the activity's current order and reports through
 * errorHandler. It builds a GET URL from CONSULT_NEW_URL, the common parameters, the stored token
 * and user id, and the activity's dueDuration, phone, coupon, waitDuration and orderId, with
 * redial fixed to true. It then posts an empty what -1 message on failure or a what 0 message with
 * the body under submitOrderJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultCallFailSubmitRunnable implements Runnable {
    final ConsultCallFailActivity activity;

    ConsultCallFailSubmitRunnable(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The price is not read from the activity: the fixed value 3.0 goes through
            // roundTo2Decimals and trimTrailingZeros before encoding. The durations become strings
            // by concatenation with an empty string, and a null phone, coupon or orderId makes
            // encode throw into the catch.
            String submitOrder = AppUtils.httpGet(AppConstants.CONSULT_NEW_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&dur=" + URLEncoder.encode("" + activity.dueDuration, "UTF-8") +
                    "&price=" + URLEncoder.encode(AppUtils.trimTrailingZeros("" + AppUtils.roundTo2Decimals(Double.valueOf(3.0))), "UTF-8") +
                    "&phone=" + URLEncoder.encode(activity.phone, "UTF-8") +
                    "&coupon=" + URLEncoder.encode(activity.coupon, "UTF-8") +
                    "&wait=" + URLEncoder.encode("" + activity.waitDuration, "UTF-8") +
                    "&redial=" + URLEncoder.encode("true", "UTF-8") +
                    "&cstid=" + URLEncoder.encode(activity.orderId, "UTF-8"));
            // A body of exactly "-1" counts as failure; a null body throws on equals and is caught
            // below.
            if (submitOrder.equals("-1")) {
                activity.errorHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("submitOrderJsonString", submitOrder);
                message.setData(data);
                message.what = 0;
                activity.errorHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any exception is mapped to the same what -1 message, so the handler dismisses its
            // progress dialog in every failure case.
            e.printStackTrace();
            activity.errorHandler.sendEmptyMessage(-1);
        }
    }
}
