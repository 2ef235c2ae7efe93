/*
 * On click, calls g.b with the context and the ClickComplain key. It then opens ComplainActivity
 * with the consultation's orderId under the cstid extra.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.umeng.a.g;

class CompleteConsultComplainClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	CompleteConsultComplainClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		g.b(this.activity.context, "ClickComplain");
		final Intent intent = new Intent(this.activity.context, ComplainActivity.class);
		intent.putExtra("cstid", this.activity.orderId);
		this.activity.startActivity(intent);
	}
}
