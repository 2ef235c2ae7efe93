/*
 * PersonalItemAdapter binds this to the topic row; a tap starts MyTopicActivity from the adapter's
 * context and puts no extras on the intent.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.MyTopicActivity;

class MyTopicClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	MyTopicClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,MyTopicActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
