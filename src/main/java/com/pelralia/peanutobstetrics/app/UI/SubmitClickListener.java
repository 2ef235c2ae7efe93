/*
 * Click handler that forwards each click to the activity's openRecharge method, keeping only the
 * activity reference.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	SubmitClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openRecharge();
	}

}
