/*
 * Opens ComplainProgressActivity for the consultation shown, passing the CompleteConsultActivity's
 * orderId under the cstid extra.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class ComplainProgressOpenClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	ComplainProgressOpenClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this.activity.context, ComplainProgressActivity.class);
		intent.putExtra("cstid", this.activity.orderId);
		this.activity.startActivity(intent);
	}
}
