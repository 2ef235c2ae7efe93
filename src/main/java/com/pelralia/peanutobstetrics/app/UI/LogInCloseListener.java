/*
 * Closes the login screen by finishing the activity it was built with on each click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LogInCloseListener implements View.OnClickListener {

    final LogInActivity activity;

    LogInCloseListener(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
