package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.PersonalActivityActivity;
import com.pelralia.peanutobstetrics.app.Util.AppInfoUtil;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class PersonalActivityClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	PersonalActivityClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,PersonalActivityActivity.class);
		// Reads the activity page URL saved by WelcomeActivity. Device info is joined with "&" or
		// "?" by the same rule as the profile row.
		String startupProfilePageUrl = SharedPrefsHelper.getString(adapter.context, "startup_activity_page_url", "");
		if (startupProfilePageUrl.contains("?")) {
			intent.putExtra("url", startupProfilePageUrl + "&" + AppInfoUtil.getCommonParams(adapter.context));
		} else {
			intent.putExtra("url", startupProfilePageUrl + "?" + AppInfoUtil.getCommonParams(adapter.context));
		}
		adapter.context.startActivity(intent);
	}
	
}
