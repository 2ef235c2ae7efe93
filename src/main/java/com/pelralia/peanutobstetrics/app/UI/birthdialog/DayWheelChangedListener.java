/*
 * Forwards every change of the day wheel to onDayWheelChanged, which highlights the label and
 * stores it as selectedDay.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class DayWheelChangedListener implements OnWheelChangedListener {

    final LastMenstruationDialog dialog;

    DayWheelChangedListener(LastMenstruationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onDayWheelChanged(wheel);
    }
}
