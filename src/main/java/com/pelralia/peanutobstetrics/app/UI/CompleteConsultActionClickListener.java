/*
 * Forwards each click to CompleteConsultActivity.reloadConsultInfo and ignores which view was
 * clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultActionClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultActionClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.reloadConsultInfo();
	}
}
