/*
 * On a month wheel change, runs onMonthWheelChanged to refill the day list for the new month, then
 * onDayWheelChanged so that dayText and highlighting follow the refilled list.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class MonthChangeListener implements OnWheelChangedListener {
    final BirthDatePickerDialog dialog;

    MonthChangeListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onMonthWheelChanged(wheel);
        dialog.onDayWheelChanged(dialog.dayWheel);
    }
}
