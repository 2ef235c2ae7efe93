/*
 * Forwards each click to ComplainActivity.onBackClicked, and the clicked view is not used.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ComplainSubmitClickListener implements View.OnClickListener {
	private final ComplainActivity	activity;

	ComplainSubmitClickListener(final ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.onBackClicked();
	}
}
