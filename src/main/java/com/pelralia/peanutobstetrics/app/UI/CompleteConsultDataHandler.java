/*
 * Applies the result of the consultation-detail load on the handler's looper thread. For what -1
 * it hides loadingBack and completeBack and shows noNetBack and a no-network toast. For what 0 it
 * passes the getDataJsonString text to parseConsultInfo. Other codes are ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class CompleteConsultDataHandler extends Handler {

	private final CompleteConsultActivity	activity;

	CompleteConsultDataHandler(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case -1:
				this.activity.loadingBack.setVisibility(View.GONE);
				this.activity.noNetBack.setVisibility(View.VISIBLE);
				this.activity.completeBack.setVisibility(View.GONE);
				this.activity.showToast(this.activity.getString(R.string.toast_no_net));
				break;
			case 0:
				final Bundle data = msg.getData();
				this.activity.parseConsultInfo(data.get("getDataJsonString").toString());
				break;
		}
	}
}
