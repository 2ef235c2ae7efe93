/*
 * Starts ConsultRecordActivity when its personal-list row is tapped, using the package-visible
 * context of the adapter that created the listener; no extras are passed.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.ConsultRecordActivity;

class ConsultRecordClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	ConsultRecordClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,ConsultRecordActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
