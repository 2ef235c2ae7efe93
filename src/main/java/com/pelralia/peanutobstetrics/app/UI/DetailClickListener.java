/*
 * Click handler that only forwards to the activity's verifyCaptcha method and keeps no state of
 * its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	DetailClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCaptcha();
	}

}
