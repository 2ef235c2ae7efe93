/*
 * Tells the user the recording is not ready yet by showing the complete_recording_not_ready toast
 * on each click. Nothing else changes.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class CompleteConsultNotReadyClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultNotReadyClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.showToast(this.activity.getString(R.string.complete_recording_not_ready));
	}
}
