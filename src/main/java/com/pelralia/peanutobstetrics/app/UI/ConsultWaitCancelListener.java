/*
 * Click handler on the waiting screen. Its only action is to call the activity's retryRequest.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitCancelListener implements View.OnClickListener {

    final ConsultWaitActivity activity;

    ConsultWaitCancelListener(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryRequest();
    }
}
