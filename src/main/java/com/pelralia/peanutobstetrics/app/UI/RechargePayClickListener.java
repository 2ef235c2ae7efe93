/*
 * Click listener that forwards every click on its view to activity.selectWx.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RechargePayClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargePayClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.selectWx();
    }
}
