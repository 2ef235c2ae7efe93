/*
 * When the membership-check request fails, logs the exception under the activity's umengPageName
 * tag, dismisses the progress dialog and shows the no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class CirclePostCheckErrorCallback implements RequestCallbacks.ErrorListener {
	private final CirclePostListActivity	activity;
	private final ProgressDialog			dialog;

	CirclePostCheckErrorCallback(final CirclePostListActivity activity, final ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onError(final NetworkException ex) {
		Log.e(this.activity.umengPageName, ex.getMessage(), ex);
		// CirclePostCheckCallback also dismisses this dialog, so it closes on either outcome.
		this.dialog.dismiss();
		this.activity.showToast(this.activity.getString(R.string.toast_no_net));
	}
}
