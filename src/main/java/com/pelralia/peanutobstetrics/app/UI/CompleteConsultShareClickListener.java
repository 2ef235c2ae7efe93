/*
 * Forwards each click to CompleteConsultActivity.goToEvaluate and ignores which view was clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CompleteConsultShareClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultShareClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.goToEvaluate();
	}
}
