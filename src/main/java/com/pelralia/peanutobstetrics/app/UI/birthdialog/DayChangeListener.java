/*
 * Passes day wheel changes to BirthDatePickerDialog.onDayWheelChanged, which highlights the new
 * day and stores dayText; no other wheel is rebuilt.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class DayChangeListener implements OnWheelChangedListener {
    final BirthDatePickerDialog dialog;

    DayChangeListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onDayWheelChanged(wheel);
    }
}
