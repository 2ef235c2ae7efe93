/*
 * Forwards each click to ComplainActivity.toggleRefund and ignores which view was clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ComplainOptionClickListener implements View.OnClickListener {
	private final ComplainActivity	activity;

	ComplainOptionClickListener(final ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.toggleRefund();
	}
}
