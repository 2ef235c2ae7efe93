/*
 * Click handler that hides the activity's savePhoneBack view by setting it to GONE. It does
 * nothing else.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitDismissListener implements View.OnClickListener {

    final ConsultWaitActivity activity;

    ConsultWaitDismissListener(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoneBack.setVisibility(View.GONE);
    }
}
