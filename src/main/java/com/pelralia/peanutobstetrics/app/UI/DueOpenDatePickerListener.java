/*
 * Click handler that only asks the due-date activity to open its date picker.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueOpenDatePickerListener implements View.OnClickListener {

    final DueActivity activity;

    DueOpenDatePickerListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDatePicker();
    }
}
