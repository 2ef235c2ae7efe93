/*
 * Applies the result of the complaint-detail load on the handler's looper thread. For what -1 it
 * hides the loading and content views, shows the no-network layout and a toast. For what 0 it
 * hands the JSON text to handleProgressResult.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class ComplainDetailHandler extends Handler {
	private final ComplainProgressActivity	activity;

	ComplainDetailHandler(final ComplainProgressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case -1:
				this.activity.loadingLayout.setVisibility(View.GONE);
				this.activity.noNetLayout.setVisibility(View.VISIBLE);
				this.activity.scrollView.setVisibility(View.GONE);
				this.activity.showToast(this.activity.getString(R.string.toast_no_net));
				break;

			case 0:
				final Bundle data = msg.getData();
				// The key matches the one ComplainDetailLoadRunnable puts in the bundle. If the
				// key were absent, toString would throw.
				this.activity.handleProgressResult(data.get("getComplainDetailJsonString").toString());
				break;
		}
	}
}
