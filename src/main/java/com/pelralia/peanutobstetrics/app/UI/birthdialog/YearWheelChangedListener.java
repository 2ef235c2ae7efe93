/*
 * Cascades a year change: onYearWheelChanged refills the months, onMonthWheelChanged then refills
 * the days from the reset month wheel, and onDayWheelChanged records the reset day, so all three
 * text fields match the wheels.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class YearWheelChangedListener implements OnWheelChangedListener {

    final LastMenstruationDialog dialog;

    YearWheelChangedListener(LastMenstruationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onYearWheelChanged(wheel);
        dialog.onMonthWheelChanged(dialog.monthWheel);
        dialog.onDayWheelChanged(dialog.dayWheel);
    }
}
