/*
 * Click handler that forwards the tap to ConsultCallingActivity.exitWithTracking, adding no checks
 * or state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultCallingHangupClickListener implements View.OnClickListener {
    final ConsultCallingActivity activity;

    ConsultCallingHangupClickListener(ConsultCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitWithTracking();
    }
}
