/*
 * Closes the alert screen it was built with by finishing that activity whenever the attached view
 * is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ApplistAlertCloseListener implements View.OnClickListener {
    final ApplistAlertActivity activity;

    ApplistAlertCloseListener(ApplistAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
