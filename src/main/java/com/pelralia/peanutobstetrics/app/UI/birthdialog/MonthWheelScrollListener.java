/*
 * When a scroll of the month wheel ends, re-highlights the month label at the current position
 * without changing the stored selection or the day list.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class MonthWheelScrollListener implements OnWheelScrollingListener {

    final LastMenstruationDialog dialog;

    MonthWheelScrollListener(LastMenstruationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String current_day = (String) dialog.monthAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(current_day, dialog.monthAdapter);
    }
}
