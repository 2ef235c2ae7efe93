/*
 * Click handler that makes savePhoneBack visible, the counterpart of the hide and dismiss
 * listeners that set it to GONE.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultWaitShowListener implements View.OnClickListener {

    final ConsultWaitActivity activity;

    ConsultWaitShowListener(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePhoneBack.setVisibility(View.VISIBLE);
    }
}
