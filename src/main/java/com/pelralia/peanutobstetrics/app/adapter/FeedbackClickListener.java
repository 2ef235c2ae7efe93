/*
 * On a tap on the suggestion row, makes two Umeng library calls with the adapter's context: one
 * given the tag "ClickAdvise", then one on a new FeedbackAgent.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	FeedbackClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		com.umeng.a.g.b(adapter.context, "ClickAdvise");
        (new com.umeng.fb.FeedbackAgent(adapter.context)).f();
	}
	
}
