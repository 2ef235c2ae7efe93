/*
 * Starts a new order from the completed-consultation screen by opening SubmitOrderActivity with
 * redial false and an empty cstid.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;

import java.util.HashMap;

class CompleteConsultRedialClickListener implements View.OnClickListener {

	private final CompleteConsultActivity	activity;

	CompleteConsultRedialClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// Only statuses 2 and 3 call g.a, with ClickDialAgain and a Channel entry from
		// event_success_page. Other statuses go straight to the new order.
		if ((this.activity.status == 2) || this.activity.status == 3) {
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("Channel", this.activity.getString(R.string.event_success_page));
			g.a(this.activity.context, "ClickDialAgain", map);
		}
		final Intent intent = new Intent(this.activity.context, SubmitOrderActivity.class);
		intent.putExtra("redial", false);
		intent.putExtra("cstid", "");
		this.activity.startActivity(intent);
	}
}
