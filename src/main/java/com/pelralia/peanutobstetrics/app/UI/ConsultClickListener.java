/*
 * Click handler that forwards the tap to ConsultActivity.openMessages, adding no checks or state
 * of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMessages();
    }
}
