/*
 * Click handler that asks the SubmitOrderActivity to reload, leaving all the work to its reload
 * method.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	BackClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}

}
