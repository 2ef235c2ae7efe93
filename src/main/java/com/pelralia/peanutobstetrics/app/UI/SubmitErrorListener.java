/*
 * Error callback for the submit request. It logs the NetworkException with tag "Submit" and shows
 * the no-network toast, without changing any layouts on the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class SubmitErrorListener implements RequestCallbacks.ErrorListener {

	final SubmitOrderActivity activity;

	SubmitErrorListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(NetworkException e) {
		Log.e("Submit", e.getMessage(), e);
		activity.showToast(activity.getString(R.string.toast_no_net));
	}

}
