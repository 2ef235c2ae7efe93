/*
 * Opens ChangeSecretActivity from the settings screen when its change-secret button is clicked,
 * building the intent from the host activity's context.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

// Listener class for change secret button
class ChangeSecretClickListener implements View.OnClickListener {

	final SettingAndHelpActivity activity;

	ChangeSecretClickListener(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.context, ChangeSecretActivity.class);
		activity.startActivity(i);
	}
	
}
