/*
 * Click handler that delegates to the activity's onBackClicked method, so the back behaviour lives
 * in SubmitOrderActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class SubmitOrderClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	SubmitOrderClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClicked();
	}

}
