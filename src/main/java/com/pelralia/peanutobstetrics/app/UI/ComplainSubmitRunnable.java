/*
 * Posts a new complaint off the main thread and reports to the activity's submitHandler: what -1
 * on failure, or what 0 with the reply text under complainSubmitJsonString. Identity, consultation
 * id, phone and refund choice go in the query string, and the reasons go as the JSON body built by
 * buildReasonJson.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ComplainSubmitRunnable implements Runnable {
	private final ComplainActivity	activity;

	ComplainSubmitRunnable(final ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Appending an empty string turns refundSelected into its string form before it is
			// encoded.
			final String str = AppUtils.httpPostJson(AppConstants.CONSULT_COMPLAIN_NEW_URL
					+ CommonParam.commonParam()
					+ "&access="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "token", ""), "UTF-8")
					+ "&userid="
					+ URLEncoder.encode(SharedPrefsHelper.getString(this.activity.context, "userid", ""), "UTF-8")
					+ "&cstid="
					+ URLEncoder.encode(this.activity.complainId, "UTF-8")
					+ "&phone="
					+ URLEncoder.encode(this.activity.phone, "UTF-8")
					+ "&refund="
					+ URLEncoder.encode(this.activity.refundSelected + "", "UTF-8"),
					this.activity.buildReasonJson());

			// A reply of exactly -1 counts as a failure, the same as an exception.
			if (str.equals("-1")) {
				this.activity.submitHandler.sendEmptyMessage(-1);
			}
			else {
				final Message msg = new Message();
				final Bundle data = new Bundle();
				data.putString("complainSubmitJsonString", str);
				msg.setData(data);
				msg.what = 0;
				this.activity.submitHandler.sendMessage(msg);
			}

		}
		catch (final Exception e1) {
			// Any exception, including a null phone or complainId passed to URLEncoder.encode, is
			// reported as what -1, so the user still sees the no-network toast.
			e1.printStackTrace();
			this.activity.submitHandler.sendEmptyMessage(-1);
		}
	}
}
