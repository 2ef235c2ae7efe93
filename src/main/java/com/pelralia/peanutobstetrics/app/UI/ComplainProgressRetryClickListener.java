/*
 * Forwards a click on the retry control to ComplainProgressActivity.reload and ignores which view
 * was clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ComplainProgressRetryClickListener implements View.OnClickListener {
	private final ComplainProgressActivity	activity;

	ComplainProgressRetryClickListener(final ComplainProgressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.reload();
	}
}
