/*
 * Gesture listener for WheelScroller. Scroll gestures are consumed without action, since
 * WheelScroller moves the wheel itself on ACTION_MOVE. Flings start the scroller's fling
 * animation, which scroll messages then advance.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 等同于WheelScroller中的gestureListener构造
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelScroller scroller;

    WheelGestureListener(WheelScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;
    }

    /* 惯性滚动器 */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        scroller.lastY = 0;
        // velocityY is negated, so a downward fling makes currY fall; the handler's lastY minus
        // currY then gives a positive distance, just as a downward drag does.
        scroller.scroller.fling(0, scroller.lastY, 0, (int) -velocityY, 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        scroller.scheduleMessage(0); // 滚动消息
        return true;
    }

}
