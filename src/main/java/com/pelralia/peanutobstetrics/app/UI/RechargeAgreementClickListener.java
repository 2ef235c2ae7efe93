/*
 * Click listener that forwards every click on its view to activity.submitAmount.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RechargeAgreementClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeAgreementClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.submitAmount();
    }
}
