/*
 * PersonalItemAdapter binds this to the settings-and-help row; a tap starts SettingAndHelpActivity
 * with the adapter's context and adds no extras.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.SettingAndHelpActivity;

class SettingAndHelpClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	SettingAndHelpClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,SettingAndHelpActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
