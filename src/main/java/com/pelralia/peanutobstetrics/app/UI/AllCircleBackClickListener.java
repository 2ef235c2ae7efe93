/*
 * Closes the circle-list screen when its back control is clicked, by calling finish on the
 * AllCircleActivity it was given.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class AllCircleBackClickListener implements View.OnClickListener {
	private final AllCircleActivity	activity;

	AllCircleBackClickListener(final AllCircleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}
}
