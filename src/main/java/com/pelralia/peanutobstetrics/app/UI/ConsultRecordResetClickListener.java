/*
 * Click handler that restarts ConsultRecordActivity's history at page 0 and loads that page.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultRecordResetClickListener implements View.OnClickListener {
    final ConsultRecordActivity activity;

    ConsultRecordResetClickListener(ConsultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field is reset first, so the activity's page and the page requested both stay at 0.
        activity.page = 0;
        activity.loadPage(activity.page);
    }
}
