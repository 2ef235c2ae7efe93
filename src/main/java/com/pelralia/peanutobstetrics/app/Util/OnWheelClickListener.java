/*
 * Callback a WheelView makes with the index of the clicked item.
 */
package com.pelralia.peanutobstetrics.app.Util;

/**
 * 数值滚动单击监听接口
 */
public interface OnWheelClickListener {
    public void onClicked(WheelView wheel, int itemIndex);
}
