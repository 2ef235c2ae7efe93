/*
 * Click listener that closes the recharge screen by finishing the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RechargeCloseClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeCloseClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
