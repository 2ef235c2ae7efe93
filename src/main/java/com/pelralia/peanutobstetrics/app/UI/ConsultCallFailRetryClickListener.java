/*
 * Click handler that forwards the tap to ConsultCallFailActivity.goBack, adding no checks or state
 * of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallFailRetryClickListener implements View.OnClickListener {
    final ConsultCallFailActivity activity;

    ConsultCallFailRetryClickListener(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
