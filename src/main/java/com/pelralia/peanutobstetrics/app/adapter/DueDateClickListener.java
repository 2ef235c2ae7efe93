/*
 * Starts DueActivity from the due-date row, with userLogState set to 0, using the adapter's
 * context.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.DueActivity;

class DueDateClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	DueDateClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		// Any failure to build or start the intent is printed and swallowed, so this tap does not
		// crash the list.
		try {
			Intent intent = new Intent(adapter.context, DueActivity.class);
			intent.putExtra("userLogState", 0);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
