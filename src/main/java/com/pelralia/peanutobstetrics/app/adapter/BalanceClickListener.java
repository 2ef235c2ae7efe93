/*
 * Opens the user balance screen when the balance row of the personal list is tapped. The intent is
 * built and started with the context of the adapter that bound the row.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.UserBalanceActivity;

class BalanceClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	BalanceClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,UserBalanceActivity.class);
		// The money extra is always the fixed string "0.0", not a value taken from the row.
		intent.putExtra("money", "0.0");
		adapter.context.startActivity(intent);
	}
	
}
