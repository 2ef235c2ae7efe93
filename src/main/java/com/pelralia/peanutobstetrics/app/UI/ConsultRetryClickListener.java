/*
 * Click handler that opens the consult record from ConsultActivity, ignoring taps while showDialog
 * is true.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultRetryClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultRetryClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.showDialog)
            activity.openConsultRecord();
    }
}
