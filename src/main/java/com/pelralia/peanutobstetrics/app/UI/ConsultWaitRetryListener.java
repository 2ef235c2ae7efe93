/*
 * Click handler that only calls the activity's trackBackAndExit.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitRetryListener implements View.OnClickListener {

    final ConsultWaitActivity activity;

    ConsultWaitRetryListener(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackBackAndExit();
    }
}
