/*
 * Drives WheelScroller's animation one message at a time. Each message advances the Scroller,
 * passes the change in y to the scroll callback, and posts itself again until the animation ends.
 * When a scroll message (what 0) finishes, finishScroll starts justifying; when a justify message
 * finishes, the scroll ends.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Handler;
import android.os.Message;

/**
 * 更新滚动偏移量
 * Updates offset on scroll messages
 */
class WheelScrollHandler extends Handler {

    final WheelScroller scroller;

    WheelScrollHandler(WheelScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        scroller.scroller.computeScrollOffset();

        int currY = scroller.scroller.getCurrY();//获取y坐标
        // lastY minus currY: going from 0 to 30 reports -30.
        int delta = scroller.lastY - currY;// 位移改变
        scroller.lastY = currY;

        if (delta != 0) {
            scroller.scrollCallback.onScroll(delta);//位移改变时回调
        }

        // 完成滚动，滚动不到位的情况下，根据条件停下来

        if (Math.abs(currY - scroller.scroller.getFinalY()) < 1) {
            // Within 1 pixel of the end the scroller is forced to finish, so the loop stops.
            currY = scroller.scroller.getFinalY();
            scroller.scroller.forceFinished(true);
        }

        // 重新计划发送信息
        if (!scroller.scroller.isFinished()) {
            scroller.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) { // 滚动消息
            scroller.finishScroll();
        } else {
            scroller.notifyScrollEnd();
        }
    }

}
