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
		// Reads the same "startup_profile_page_url" key as the profile row, so both pages get the
		// same URL. Device info is joined with "&" or "?" by the same rule.
		String startupProfilePageUrl = SharedPrefsHelper.getString(adapter.context, "startup_profile_page_url", "");
		if (startupProfilePageUrl.contains("?")) {
			intent.putExtra("url", startupProfilePageUrl + "&" + AppInfoUtil.getCommonParams(adapter.context));
		} else {
			intent.putExtra("url", startupProfilePageUrl + "?" + AppInfoUtil.getCommonParams(adapter.context));
		}
		adapter.context.startActivity(intent);
	}
	
}
