/*
 * Opens PlayRecordingActivity for the recording, passing localRecordPath as read at click time
 * under the path extra.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class CompleteConsultPlayRecordingClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultPlayRecordingClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this.activity.context, PlayRecordingActivity.class);
		intent.putExtra("path", this.activity.localRecordPath);
		this.activity.startActivity(intent);
	}
}
