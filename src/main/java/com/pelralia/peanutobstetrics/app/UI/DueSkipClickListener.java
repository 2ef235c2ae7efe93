/*
 * Routes a click on the attached view to DueActivity.skip(), keeping a final reference to that
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueSkipClickListener implements View.OnClickListener {
    final DueActivity activity;

    DueSkipClickListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skip();
    }
}
