/*
 * Click handler that forwards each click to the activity's sendCaptcha method and holds only that
 * activity reference.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	FooterClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendCaptcha();
	}

}
