/*
 * Runs the birth dialog's year, month and day handlers in that order when the year wheel changes,
 * because each handler reads the list the previous one has just refilled.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class BirthChangeListener implements OnWheelChangedListener {
    final BirthDatePickerDialog dialog;

    BirthChangeListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onYearWheelChanged(wheel);
        dialog.onMonthWheelChanged(dialog.monthWheel);
        dialog.onDayWheelChanged(dialog.dayWheel);
    }
}
