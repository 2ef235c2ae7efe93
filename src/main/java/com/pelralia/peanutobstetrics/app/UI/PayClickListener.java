/*
 * Blocks ordering with a lack-of-balance toast while payAmount is above zero; only a zero or
 * negative amount opens the order confirmation.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class PayClickListener implements View.OnClickListener {

	final SubmitOrderActivity activity;

	PayClickListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.payAmount > 0d)
			activity.showToast(activity.getString(R.string.toast_lack_balance));
		else
			activity.openConfirmOrder();

	}

}
