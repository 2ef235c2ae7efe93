/*
 * Forwards every change of the points wheel to PointsDialog.onWheelChanged, which highlights the
 * new label and stores its index.
 */
package com.pelralia.peanutobstetrics.app.UI.birthdialog;

import com.pelralia.peanutobstetrics.app.Util.OnWheelChangedListener;
import com.pelralia.peanutobstetrics.app.Util.WheelView;

class PointsWheelChangedListener implements OnWheelChangedListener {

    final PointsDialog dialog;

    PointsWheelChangedListener(PointsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.onWheelChanged(wheel);
    }

}
