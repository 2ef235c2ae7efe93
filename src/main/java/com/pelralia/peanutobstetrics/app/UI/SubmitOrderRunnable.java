/*
 * Submits a new consult order from ConfirmSubmitOrderActivity and reports through
 * submitOrderHandler. It builds a GET URL from CONSULT_NEW_URL, the common parameters, the stored
 * token and user id, and the activity's duration, price, phone, points, coupon, wait, redial and
 * consultId. It then posts an empty what -1 message on failure or a what 0 message with the body
 * under submitOrderJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class SubmitOrderRunnable implements Runnable {
    final ConfirmSubmitOrderActivity activity;

    SubmitOrderRunnable(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Unlike the redial request in ConsultCallFailSubmitRunnable, price and redial come
            // from the activity and points is sent. wait and redial become strings by
            // concatenation with an empty string, and any null string field makes encode throw
            // into the catch.
            String submitOrder = AppUtils.httpGet(AppConstants.CONSULT_NEW_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&dur=" + URLEncoder.encode(activity.duration, "UTF-8") +
                    "&price=" + URLEncoder.encode(activity.price, "UTF-8") +
                    "&phone=" + URLEncoder.encode(activity.phone, "UTF-8") +
                    "&points=" + URLEncoder.encode(activity.points, "UTF-8") +
                    "&coupon=" + URLEncoder.encode(activity.coupon, "UTF-8") +
                    "&wait=" + URLEncoder.encode("" + activity.wait, "UTF-8") +
                    "&redial=" + URLEncoder.encode("" + activity.redial, "UTF-8") +
                    "&cstid=" + URLEncoder.encode(activity.consultId, "UTF-8"));
            // A body of exactly "-1" counts as failure; a null body throws on equals and is caught
            // below.
            if (submitOrder.equals("-1")) {
                activity.submitOrderHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("submitOrderJsonString", submitOrder);
                message.setData(data);
                message.what = 0;
                activity.submitOrderHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any exception is mapped to the same what -1 message, so the handler dismisses its
            // progress dialog for every failure.
            e.printStackTrace();
            activity.submitOrderHandler.sendEmptyMessage(-1);
        }
    }
}
