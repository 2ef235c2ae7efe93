/*
 * Turns the cycle picker's index into a cycle length in days, shows it with the day unit, and
 * recalculates the due date when an LMP date is set.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.CycleLengthDialog;

class DueDaysSelectListener implements CycleLengthDialog.OnCycleSelectedListener {

    final DueActivity activity;

    DueDaysSelectListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCycleSelected(int days) {
        // the picker's first entry stands for a 20-day cycle
        activity.cycleLength = 20 + days;
        activity.cycleLengthText.setText(activity.cycleLength + activity.getString(R.string.unit_day2));
        // Index 8 gives a 28-day cycle. A negative index could bring the length below 20 and skip
        // the recalculation.
        if (activity.lmpDate != null && activity.cycleLength >= 20) {
            activity.calculateDueDate();
        }
    }
}
