/*
 * Click handler that forwards the tap to ConsultCallFailActivity.callAgain, adding no checks or
 * state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallFailRefreshClickListener implements View.OnClickListener {
    final ConsultCallFailActivity activity;

    ConsultCallFailRefreshClickListener(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callAgain();
    }
}
