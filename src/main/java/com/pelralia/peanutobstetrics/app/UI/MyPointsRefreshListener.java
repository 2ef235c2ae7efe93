/*
 * Calls retry on the points activity it was built with whenever the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class MyPointsRefreshListener implements View.OnClickListener {

    final MyPointsActivity activity;

    MyPointsRefreshListener(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retry();
    }
}
