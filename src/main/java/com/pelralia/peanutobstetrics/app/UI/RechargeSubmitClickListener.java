/*
 * Click listener that forwards every click on its view to activity.selectAlipay.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RechargeSubmitClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeSubmitClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.selectAlipay();
    }
}
