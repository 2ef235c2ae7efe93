/*
 * Click handler that only asks the due-date activity to open its day picker.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueOpenDayListener implements View.OnClickListener {

    final DueActivity activity;

    DueOpenDayListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDayPicker();
    }
}
