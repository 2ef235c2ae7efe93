/*
 * Click handler for coupon rows. On click it passes the adapter's context and the "ClickCoupon"
 * string to com.umeng.a.g.b.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

class CouponEventClickListener implements View.OnClickListener {

    private CouponAdapter adapter;

    public CouponEventClickListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        com.umeng.a.g.b(adapter.context, "ClickCoupon");
    }
}
