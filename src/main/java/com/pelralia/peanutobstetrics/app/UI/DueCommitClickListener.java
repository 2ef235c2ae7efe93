/*
 * Routes a click on the attached view to DueActivity.commit(), keeping a final reference to that
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueCommitClickListener implements View.OnClickListener {
    final DueActivity activity;

    DueCommitClickListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.commit();
    }
}
