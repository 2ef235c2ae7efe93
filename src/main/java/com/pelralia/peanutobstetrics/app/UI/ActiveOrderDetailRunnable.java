/*
 * Fetches the detail of one consultation order with AppUtils.httpGet and sends the outcome to the
 * activity's errorHandler as a Message. A success is sent as what 0 with the raw JSON text under
 * "activeOrderDetailDataJsonString". A "-1" result or any exception is sent as an empty what -1
 * message.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ActiveOrderDetailRunnable implements Runnable {

	final SubmitOrderActivity activity;
	final String orderId;

	ActiveOrderDetailRunnable(SubmitOrderActivity activity, String Id) {
		this.activity = activity;
		this.orderId = Id;
	}

	@Override
	public void run() {
		try {
			// The token, user id and order id are each URL-encoded as UTF-8. A missing token or
			// user id is read as an empty string.
			String param = AppConstants.CONSULT_DETAIL_URL + CommonParam.commonParam()
					+ "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8")
					+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8")
					+ "&id=" + URLEncoder.encode(orderId, "UTF-8");
			String resultActiveOrder = AppUtils.httpGet(param);
			if (resultActiveOrder.equals("-1")) {
				activity.errorHandler.sendEmptyMessage(-1);
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("activeOrderDetailDataJsonString", resultActiveOrder);
				msg.setData(bundle);
				msg.what = 0;
				activity.errorHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Failures such as a null orderId reaching URLEncoder.encode end here, so the activity
			// still gets a what -1 reply.
			e.printStackTrace();
			activity.errorHandler.sendEmptyMessage(-1);
		}
	}

}
