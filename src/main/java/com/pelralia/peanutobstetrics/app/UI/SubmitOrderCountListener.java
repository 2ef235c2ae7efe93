package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.UI.widget.CouponPicker;

class SubmitOrderCountListener implements CouponPicker.OnCouponSelectedListener {

	final SubmitOrderActivity activity;

	SubmitOrderCountListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCouponSelected(int position) {

        // The picker position is passed on unchanged to the coupon selection.
        SubmitOrderActivity.accessSelectCoupon(activity,position);

	}

}
