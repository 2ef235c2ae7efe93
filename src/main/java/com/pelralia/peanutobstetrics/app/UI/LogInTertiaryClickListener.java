/*
 * Calls loginWithWeixin on the login activity it was built with whenever the attached view is
 * clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LogInTertiaryClickListener implements View.OnClickListener {

    final LogInActivity activity;

    LogInTertiaryClickListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWithWeixin();
    }
}
