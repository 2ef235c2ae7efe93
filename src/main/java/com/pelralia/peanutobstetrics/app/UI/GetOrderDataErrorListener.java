/*
 * Error callback for the order-data request. It logs the NetworkException under tag "Basic",
 * switches the activity to its no-network view and shows the no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class GetOrderDataErrorListener implements RequestCallbacks.ErrorListener {

	final SubmitOrderActivity activity;

	GetOrderDataErrorListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(NetworkException e) {
		Log.e("Basic", e.getMessage(), e);
		activity.showNoNet();
		activity.showToast(activity.getString(R.string.toast_no_net));
	}

}
