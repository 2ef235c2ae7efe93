/*
 * Callback a WheelView makes with its old and new values when the value changes.
 */
package com.pelralia.peanutobstetrics.app.Util;

/**
 * 数值滚动后变化监听接口
 */
public interface OnWheelChangedListener {
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
