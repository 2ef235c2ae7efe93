/*
 * When a scroll of the points wheel ends, re-highlights the label at the wheel's current position;
 * storing the selection is left to the changing listener.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelScrollingListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class PointsWheelScrollListener implements OnWheelScrollingListener {

    final PointsDialog dialog;

    PointsWheelScrollListener(PointsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String current_day = (String) dialog.pointsAdapter.getItemText(wheel.getCurrentItem());
        dialog.highlightSelected(current_day, dialog.pointsAdapter, wheel.getCurrentItem());
    }
}
