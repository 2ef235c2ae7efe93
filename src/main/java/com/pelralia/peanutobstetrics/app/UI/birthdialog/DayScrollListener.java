/*
 * When the day wheel stops scrolling, re-highlights its current row through dayAdapter, which is
 * read at each call so that replacements by onMonthWheelChanged are followed; scroll start is
 * ignored.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class DayScrollListener implements OnWheelScrollingListener {
    final BirthDatePickerDialog dialog;

    DayScrollListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String _String = (String) dialog.dayAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(_String, dialog.dayAdapter);
    }
}
