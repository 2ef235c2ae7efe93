/*
 * Handles a month change: onMonthWheelChanged refills the days and resets the day wheel to index
 * 0, and onDayWheelChanged then stores that day as selectedDay.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class MonthWheelChangedListener implements OnWheelChangedListener {

    final LastMenstruationDialog dialog;

    MonthWheelChangedListener(LastMenstruationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onMonthWheelChanged(wheel);
        dialog.onDayWheelChanged(dialog.dayWheel);
    }
}
