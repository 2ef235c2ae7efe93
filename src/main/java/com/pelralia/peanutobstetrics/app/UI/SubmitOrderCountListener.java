/*
 * Adapts CouponPickerDialog's selection callback to SubmitOrderActivity, passing the chosen
 * position unchanged to selectCoupon.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.UI.birthdialog.CouponPickerDialog;

class SubmitOrderCountListener implements CouponPickerDialog.OnCouponSelectedListener {

	final SubmitOrderActivity activity;

	SubmitOrderCountListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCouponSelected(int position) {

        activity.selectCoupon(position);

	}

}
