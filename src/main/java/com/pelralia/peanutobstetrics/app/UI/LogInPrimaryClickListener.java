/*
 * Calls login on the activity it was built with whenever the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LogInPrimaryClickListener implements View.OnClickListener {

    final LogInActivity activity;

    LogInPrimaryClickListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
