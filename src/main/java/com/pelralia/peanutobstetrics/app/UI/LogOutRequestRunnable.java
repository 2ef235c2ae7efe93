/*
 * Sends the log-out request with the stored token and user id. Any reply other than "-1" is posted
 * to resultHandler as what 0 under "logoutJsonString", the key SettingHandler reads.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

// Runnable for log out request
class LogOutRequestRunnable implements Runnable {

	final SettingAndHelpActivity activity;

	LogOutRequestRunnable(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// build request url
			String param = AppConstants.USER_LOGOUT_URL + CommonParam.commonParam()
					+ "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8")
					+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8");
			String resultLogOut = AppUtils.httpGet(param);
			// A "-1" result or an exception sends no message, so the activity receives no callback
			// when the request fails.
			if (!resultLogOut.equals("-1")) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("logoutJsonString", resultLogOut);
				msg.setData(bundle);
				msg.what = 0;
				activity.resultHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
