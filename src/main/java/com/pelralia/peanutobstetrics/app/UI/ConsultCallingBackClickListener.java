/*
 * Click handler that forwards the tap to ConsultCallingActivity.reload, adding no checks or state
 * of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallingBackClickListener implements View.OnClickListener {
    final ConsultCallingActivity activity;

    ConsultCallingBackClickListener(ConsultCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
