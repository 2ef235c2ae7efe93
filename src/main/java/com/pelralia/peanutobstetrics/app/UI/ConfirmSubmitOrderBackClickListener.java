/*
 * Closes the order-confirmation screen by calling finish on its ConfirmSubmitOrderActivity
 * whenever the back control is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConfirmSubmitOrderBackClickListener implements View.OnClickListener {

	private final ConfirmSubmitOrderActivity	activity;

	ConfirmSubmitOrderBackClickListener(final ConfirmSubmitOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}
}
