/*
 * Error callback for the log-in request made from SubmitOrderActivity. It logs the
 * NetworkException under tag "Submit" and shows the no-network toast, leaving the screen state
 * unchanged.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class LogInErrorListener implements RequestCallbacks.ErrorListener {

	final SubmitOrderActivity activity;

	LogInErrorListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(NetworkException e) {
		Log.e("Submit", e.getMessage(), e);
		activity.showToast(activity.getString(R.string.toast_no_net));
	}

}
