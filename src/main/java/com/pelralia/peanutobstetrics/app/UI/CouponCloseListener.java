/*
 * Click handler that finishes the coupon activity, which closes the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CouponCloseListener implements View.OnClickListener {

    final CouponActivity activity;

    CouponCloseListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
