/*
 * Click handler that forwards the tap to ConsultCallFailActivity.cancelOrder with no checks or
 * state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallFailClickListener implements View.OnClickListener {
    final ConsultCallFailActivity activity;

    ConsultCallFailClickListener(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelOrder();
    }
}
