/*
 * Forwards each click to CompleteConsultActivity.onDownloadRecordClick, the same method
 * CompleteConsultReloadClickListener calls.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultRefreshClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultRefreshClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.onDownloadRecordClick();
	}
}
