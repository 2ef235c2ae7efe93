/*
 * Click handler that only asks the due-date activity to open its option picker.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueOpenOptionListener implements View.OnClickListener {

    final DueActivity activity;

    DueOpenOptionListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionPicker();
    }
}
