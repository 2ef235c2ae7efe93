/*
 * Click handler that makes the BindMobileActivity show its cannot-register dialog; it holds only
 * the activity reference.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CannotRegisterClickListener implements View.OnClickListener {

	final BindMobileActivity activity;

	CannotRegisterClickListener(BindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCannotRegisterDialog();
	}

}
