/*
 * When a scroll of the year wheel ends, re-highlights the year label at the current position
 * without refilling the month or day lists.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class YearWheelScrollListener implements OnWheelScrollingListener {

    final LastMenstruationDialog dialog;

    YearWheelScrollListener(LastMenstruationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String current_day = (String) dialog.yearAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(current_day, dialog.yearAdapter);
    }
}
