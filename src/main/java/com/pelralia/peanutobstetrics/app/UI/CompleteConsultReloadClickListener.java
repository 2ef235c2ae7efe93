/*
 * Forwards each click to CompleteConsultActivity.onDownloadRecordClick, the same method
 * CompleteConsultRefreshClickListener calls.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultReloadClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultReloadClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.onDownloadRecordClick();
	}
}
