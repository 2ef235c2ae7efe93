/*
 * Shows the outcome of a complaint submission on the handler's looper thread. For what -1 it shows
 * the no-network toast. For what 0 it passes the JSON reply under complainSubmitJsonString to
 * handleSubmitResult. Other codes are ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class ComplainSubmitHandler extends Handler {
	private final ComplainActivity	activity;

	ComplainSubmitHandler(final ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case -1:
				this.activity.showToast(this.activity.getString(R.string.toast_no_net));
				break;

			case 0:
				final Bundle data = msg.getData();
				this.activity.handleSubmitResult(data.get("complainSubmitJsonString").toString());
				break;
		}
	}
}
