/*
 * Opens LogInActivity from the settings screen when its log-in button is clicked, using an
 * explicit intent on the host activity's context.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

// Listener class for log in button
class LogInClickListener implements View.OnClickListener {

	final SettingAndHelpActivity activity;

	LogInClickListener(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.context, LogInActivity.class);
		activity.startActivity(i);
	}
}
