/*
 * Resets the coupon list to page 0 with isLoadMore cleared, then requests that page. page is set
 * first because loadCoupons receives the field's new value.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CouponFirstPageListener implements View.OnClickListener {

    final CouponActivity activity;

    CouponFirstPageListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 0;
        activity.isLoadMore = false;
        activity.loadCoupons(activity.page);
    }
}
