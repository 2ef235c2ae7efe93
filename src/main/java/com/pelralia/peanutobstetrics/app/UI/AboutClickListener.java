/*
 * Opens AboutActivity when the settings screen's about button is clicked, building an explicit
 * intent from the host activity's context.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

// Listener class for about button
class AboutClickListener implements View.OnClickListener {
	
	final SettingAndHelpActivity activity;

	AboutClickListener(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.context, AboutActivity.class);
		activity.startActivity(i);
	}
	
}
