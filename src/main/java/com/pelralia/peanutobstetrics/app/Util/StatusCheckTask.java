/*
 * Fetches the current details of MyApplication's unstable order over HTTP. The query adds the
 * common parameters, the saved token and user id, and the order id, each URL-encoded with
 * app.charset. The reply goes to timeoutHandler as message 0 with the JSON text in its bundle,
 * while a "-1" reply or any exception sends -1 instead.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;

import java.net.URLEncoder;

class StatusCheckTask implements Runnable {
	final MyApplication app;

	StatusCheckTask(MyApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		try {
			String checkNewestStatus = AppUtils.httpGet(AppConstants.CONSULT_DETAIL_URL +
					CommonParam.commonParam() +
					"&access=" + URLEncoder.encode(SharedPrefsHelper.getString(app.appContext, "token", ""), app.charset) +
					"&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(app.appContext, "userid", ""), app.charset) +
					"&id=" + URLEncoder.encode(app.unstableOrderId, app.charset));
			if (checkNewestStatus.equals("-1"))
				app.timeoutHandler.sendEmptyMessage(-1);
			else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("checkNewestStatusJsonString", checkNewestStatus);
				msg.setData(bundle);
				msg.what = 0;
				app.timeoutHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			app.timeoutHandler.sendEmptyMessage(-1);
		}
	}
}
