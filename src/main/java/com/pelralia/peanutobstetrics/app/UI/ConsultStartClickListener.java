/*
 * Click handler that opens the service introduction from ConsultActivity, ignoring taps while
 * showDialog is true.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultStartClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConsultStartClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.showDialog)
            activity.openServiceIntroduction();
    }
}
