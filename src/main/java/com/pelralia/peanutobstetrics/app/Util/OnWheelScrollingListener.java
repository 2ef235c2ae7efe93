/*
 * Pair of callbacks a WheelView makes when its scrolling starts and finishes.
 */
package com.pelralia.peanutobstetrics.app.Util;

/**
 * 数值滚动事件接口
 */
public interface OnWheelScrollingListener {
    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);
}
