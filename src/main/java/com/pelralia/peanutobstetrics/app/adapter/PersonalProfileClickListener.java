/*
 * Opens the profile screen with the URL saved under startup_profile_page_url, followed by the
 * app's common device parameters.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.PersonalProfileActivity;
import com.pelralia.peanutobstetrics.app.Util.AppInfoUtil;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class PersonalProfileClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	PersonalProfileClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,PersonalProfileActivity.class);
		String startupProfilePageUrl = SharedPrefsHelper.getString(adapter.context, "startup_profile_page_url", "");
		// The separator depends on whether the saved URL already has a query. One containing
		// "?a=1" gets "&" before the parameters, while an empty saved value yields just "?" and
		// the parameters.
		if (startupProfilePageUrl.contains("?")) {
			intent.putExtra("url", startupProfilePageUrl + "&" + AppInfoUtil.getCommonParams(adapter.context));
		} else {
			intent.putExtra("url", startupProfilePageUrl + "?" + AppInfoUtil.getCommonParams(adapter.context));
		}
		adapter.context.startActivity(intent);
	}
	
}
