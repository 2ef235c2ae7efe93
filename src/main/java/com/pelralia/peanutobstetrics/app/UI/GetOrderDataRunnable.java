/*
 * Requests the order pre-info by HTTP GET with the stored token and user id, then posts the result
 * to the activity's uiHandler. A "-1" result or any exception becomes an empty what -1 message,
 * which OrderDataHandler turns into the no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class GetOrderDataRunnable implements Runnable {

	final SubmitOrderActivity activity;

	GetOrderDataRunnable(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// A missing token or user id is sent as an empty value. Both values are UTF-8
			// URL-encoded before they are appended to the common parameters.
			String param = AppConstants.CONSULT_PREINFO_URL + CommonParam.commonParam()
					+ "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8")
					+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
			String resultLogOut = AppUtils.httpGet(param);
			if (resultLogOut.equals("-1")) {
				activity.uiHandler.sendEmptyMessage(-1);
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("getOrderDataJsonString", resultLogOut);
				msg.setData(bundle);
				msg.what = 0;
				// Success is sent as what 0 under the key "getOrderDataJsonString", the key
				// OrderDataHandler reads.
				activity.uiHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(-1);
		}
	}

}
