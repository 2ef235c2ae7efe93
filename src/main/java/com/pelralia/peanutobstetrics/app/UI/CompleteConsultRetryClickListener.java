/*
 * Forwards each click to CompleteConsultActivity.goBack and ignores which view was clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultRetryClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultRetryClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}
}
