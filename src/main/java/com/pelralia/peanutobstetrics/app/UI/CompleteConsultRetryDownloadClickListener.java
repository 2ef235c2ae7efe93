/*
 * Forwards each click to CompleteConsultActivity.noOp, and the clicked view is not used.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultRetryDownloadClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultRetryDownloadClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.noOp();
	}
}
