/*
 * Handles the server reply to a circle-membership check made before writing a post. It closes the
 * progress dialog, then either opens the post editor or asks the user to join, depending on the
 * added flag under data.circle.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CirclePostCheckCallback implements RequestCallbacks.ResponseListener<JSONObject> {
	private final CirclePostListActivity	activity;
	private final ProgressDialog			dialog;

	CirclePostCheckCallback(final CirclePostListActivity activity, final ProgressDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(final JSONObject response) {
		try {
			// The dialog is dismissed before parsing, so it closes even when the reply is
			// malformed and the catch below swallows the error.
			this.dialog.dismiss();
			if (response.getString("result").equals(AppConstants.OK_STATUS)) {
				// The flag is kept in a static field of CirclePostListActivity, so it outlives
				// this callback.
				CirclePostListActivity.pendingWritePost = response.getJSONObject("data").getJSONObject("circle").getBoolean("added");
				if (CirclePostListActivity.pendingWritePost) {
					this.activity.openWritePost();
				}
				else {
					this.activity.showJoinDialog();
				}
			}
			else {
				this.activity.showToast(this.activity.getString(R.string.toast_get_data_failed));
			}
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
