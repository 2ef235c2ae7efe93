/*
 * Forwards adapter change notifications to its WheelView: onChanged calls updateView(false) and
 * onInvalidated calls updateView(true).
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.database.DataSetObserver;

/**
 *  Recalculate the wheel size on adapter changing
 * 重新计算滚轮尺寸，当适配器改变时
 */
class WheelDataSetObserver extends DataSetObserver {

    final WheelView wheelView;

    WheelDataSetObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        wheelView.updateView(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.updateView(true);
    }
}
