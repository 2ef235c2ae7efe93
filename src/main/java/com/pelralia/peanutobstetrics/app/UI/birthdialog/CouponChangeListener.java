/*
 * Forwards each change of the coupon wheel to CouponPickerDialog.onCouponWheelChanged, which
 * highlights the new row and stores its index for the done button.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class CouponChangeListener implements OnWheelChangedListener {
    final CouponPickerDialog dialog;

    CouponChangeListener(CouponPickerDialog couponPickerDialog) {
        this.dialog = couponPickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onCouponWheelChanged(wheel);
    }
}
