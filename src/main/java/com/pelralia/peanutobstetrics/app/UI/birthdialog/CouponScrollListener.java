/*
 * Re-highlights the coupon wheel's current row when scrolling finishes, reading its label through
 * the dialog's couponAdapter; scroll start is ignored. It relies on onCreate having set
 * couponAdapter before attaching it.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class CouponScrollListener implements OnWheelScrollingListener {
    final CouponPickerDialog dialog;

    CouponScrollListener(CouponPickerDialog couponPickerDialog) {
        this.dialog = couponPickerDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String _String = (String) dialog.couponAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(_String, dialog.couponAdapter);
    }
}
