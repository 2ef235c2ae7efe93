/*
 * Click handler that forwards the tap to ConsultCallingActivity.onCallDialed, adding no checks or
 * state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallingEndClickListener implements View.OnClickListener {
    final ConsultCallingActivity activity;

    ConsultCallingEndClickListener(ConsultCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCallDialed();
    }
}
