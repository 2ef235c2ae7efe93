/*
 * Forwards a click on whatever view it is attached to into ApplistAlertActivity.share(), holding
 * the activity for as long as the listener lives.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ApplistAlertClickListener implements View.OnClickListener {
    final ApplistAlertActivity activity;

    ApplistAlertClickListener(ApplistAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
