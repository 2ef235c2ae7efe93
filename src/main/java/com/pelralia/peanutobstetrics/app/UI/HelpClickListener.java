/*
 * Opens HelpActivity with a "helpUrl" extra built from the encoded app version, the platform name
 * and entry=2. Before that it calls com.umeng.a.g.b with "ClickHelp".
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppInfoUtil;

// Listener class for help button
class HelpClickListener implements View.OnClickListener {

	final SettingAndHelpActivity activity;

	HelpClickListener(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		com.umeng.a.g.b(activity.context, "ClickHelp");
		Intent i = new Intent(activity.context, HelpActivity.class);
		// If the version cannot be read, the exception is only logged and the URL carries an empty
		// version, so the click still opens help.
		String version = "";
		try {
			version = AppInfoUtil.getEncodedVersionName(activity.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		i.putExtra("helpUrl", "https://help.example/app/help_redirect.jsp?version="
				+ version + "&os=" + AppConstants.PLATFORM_NAME + "&entry=2");
		activity.startActivity(i);
	}
	
}
