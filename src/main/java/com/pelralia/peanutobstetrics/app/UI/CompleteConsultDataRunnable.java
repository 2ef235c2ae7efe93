/*
 * Loads the consultation's details by HTTP GET off the main thread and posts the result to the
 * activity's downloadHandler: what -1 on failure, or what 0 with the reply text under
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

class CompleteConsultDataRunnable implements Runnable {

	private final CompleteConsultActivity	activity;

	CompleteConsultDataRunnable(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The order id is sent as the id parameter. Token and user id come from shared
			// preferences and fall back to empty values, and each is URL-encoded as UTF-8.
			final String str = AppUtils.httpGet(AppConstants.CONSULT_DETAIL_URL
					+ CommonParam.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8")
					+ "&id="
					+ URLEncoder.encode(this.activity.orderId, "UTF-8"));

			// A reply of exactly -1 is treated as a failure, the same as an exception caught
			// below.
			if (str.equals("-1")) {
				this.activity.downloadHandler.sendEmptyMessage(-1);
			}
			else {
				final Message msg = new Message();
				final Bundle data = new Bundle();
				data.putString("getDataJsonString", str);
				msg.setData(data);
				msg.what = 0;
				this.activity.downloadHandler.sendMessage(msg);
			}
		}
		catch (final Exception e1) {
			e1.printStackTrace();
			this.activity.downloadHandler.sendEmptyMessage(-1);
		}
	}
}
