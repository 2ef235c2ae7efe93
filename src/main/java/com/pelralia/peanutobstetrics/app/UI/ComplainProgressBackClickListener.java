/*
 * Closes the complaint-progress screen by calling finish on its ComplainProgressActivity when the
 * back control is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ComplainProgressBackClickListener implements View.OnClickListener {
	private final ComplainProgressActivity	activity;

	ComplainProgressBackClickListener(final ComplainProgressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}
}
