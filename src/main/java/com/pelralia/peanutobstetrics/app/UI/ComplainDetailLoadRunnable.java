/*
 * Fetches the complaint's details and history by HTTP GET off the main thread, then reports to the
 * activity's detailHandler: what -1 on failure, or what 0 with the response text under
 * getComplainDetailJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ComplainDetailLoadRunnable implements Runnable {
	private final ComplainProgressActivity	activity;

	ComplainDetailLoadRunnable(final ComplainProgressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Token and user id come from shared preferences and default to empty. Each value is
			// URL-encoded as UTF-8, so a missing token yields &access= with nothing after it.
			final String str = AppUtils.httpGet(AppConstants.CONSULT_COMPLAIN_DETAIL_URL
					+ CommonParam.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8")
					+ "&cstid="
					+ URLEncoder.encode(this.activity.complainId, "UTF-8")
					+ "&history="
					+ URLEncoder.encode("true", "UTF-8"));

			// A reply of exactly -1 is treated as a failure, the same as an exception.
			if (str.equals("-1")) {
				this.activity.detailHandler.sendEmptyMessage(-1);
			}
			else {
				final Message msg = new Message();
				final Bundle data = new Bundle();
				data.putString("getComplainDetailJsonString", str);
				msg.setData(data);
				msg.what = 0;
				this.activity.detailHandler.sendMessage(msg);
			}
		}
		catch (final Exception e1) {
			// Any exception, such as a null complainId reaching URLEncoder.encode, also ends in
			// what -1, so the screen leaves its loading state.
			e1.printStackTrace();
			this.activity.detailHandler.sendEmptyMessage(-1);
		}
	}
}
