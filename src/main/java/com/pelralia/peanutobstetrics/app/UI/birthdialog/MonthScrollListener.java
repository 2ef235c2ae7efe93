/*
 * Re-highlights the month wheel's current row when scrolling finishes. The label is read through
 * monthAdapter at each call, so it uses the adapter that onYearWheelChanged installed last; scroll
 * start is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class MonthScrollListener implements OnWheelScrollingListener {
    final BirthDatePickerDialog dialog;

    MonthScrollListener(BirthDatePickerDialog birthDatePickerDialog) {
        this.dialog = birthDatePickerDialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String _String = (String) dialog.monthAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(_String, dialog.monthAdapter);
    }
}
