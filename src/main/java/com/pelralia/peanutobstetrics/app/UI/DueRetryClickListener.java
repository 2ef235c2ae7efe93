/*
 * Routes a click on the attached view to DueActivity.retry(), keeping a final reference to that
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueRetryClickListener implements View.OnClickListener {
    final DueActivity activity;

    DueRetryClickListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.retry();
    }
}
