/*
 * PersonalItemAdapter binds this to the points row; a tap starts MyPointsActivity from the
 * adapter's context and passes no extras.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.MyPointsActivity;

class MyPointsClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	MyPointsClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,MyPointsActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
