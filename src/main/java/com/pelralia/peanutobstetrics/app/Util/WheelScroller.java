package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮类
 */
public class WheelScroller {

    /**
     * Scrolling listener interface
     */
    public interface ScrollCallback {
        /**
         * Scrolling callback called when scrolling is performed.
         * @param distance the distance to scroll
         */
        public void onScroll(int distance);

        /**
         * Starting callback called when scrolling is started
         */
        public void onScrollStart();

        /**
         * Finishing callback called after justifying
         */
        public void onScrollEnd();

        /**
         * Justifying callback called to justify a view when scrolling is ended
         */
        public void onJustify();
    }

    /**
     * Minimum offset that still needs justifying
     */
    public static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Scrolling duration
     */
    private static final int DEFAULT_DURATION = 400;

    /**
     * WheelGestureListener and WheelScrollHandler use the literal 0 for scrolling, so these values
     * must stay 0 and 1.
     */
    private final int MESSAGE_SCROLL = 0;

    private final int MESSAGE_JUSTIFY = 1;



    /**
     * Scrolling listener
     */
    ScrollCallback scrollCallback;

    /**
     * Context
     */
    private Context context;

    /**
     * 手势检测
     */
    private GestureDetector gestureDetector;
    /**
     * Built in the field initializer, so it exists before the constructor passes it to the
     * GestureDetector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    /**
     * Scrolling interpolator
     */
    Scroller scroller;

    private boolean isScrolling;

    /**
     * Previous scroller Y, shared with the handler and the gesture listener; each animation resets
     * it to 0 when it starts.
     */
    int lastY;

    private float lastTouchY;

    /**
     * A plain Handler binds to the constructing thread's Looper, so this must be created on a
     * thread that has one.
     */
    Handler handler = new WheelScrollHandler(this);

    /**
     * Constructor
     * @param context the current context
     * @param ScrollCallback the scrolling listener
     */
    public WheelScroller(Context context, ScrollCallback ScrollCallback) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // A long press would stop the detector from reporting a fling on release.
        gestureDetector.setIsLongpressEnabled(false);

        this.scroller = new Scroller(context);

        this.scrollCallback = ScrollCallback;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator，滚动的差值器
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running scroll is stopped first because its Scroller is being replaced.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scroll the wheel
     * @param distance the scrolling distance
     * @param time the scrolling duration
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastY = 0;
        // A time of 0 means the 400 ms default; the scroll starts at Y 0 to match lastY.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_DURATION);
        scheduleMessage(MESSAGE_SCROLL);
        notifyScrollStart();
    }

    /**
     * Stops scrolling
     */
    public void stopScroll() {
        // Pending messages still run; the handler sees the scroller finished and ends or
        // justifies.
        scroller.forceFinished(true);
    }

    /**
     * 触碰屏幕事件
     * @param event the touch event
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                // The finger takes over: any fling or justify stops, and queued messages are
                // dropped.
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    notifyScrollStart();
                    scrollCallback.onScroll(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }

        // An ACTION_UP the detector does not treat as a fling justifies at once; a fling justifies
        // when its animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        // Always true so this view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * 发送消息
     * Schedules Handler message
     * @param message the message to schedule.
     */
    void scheduleMessage(int message) {
        // At most one scroll or justify message is pending at a time.
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * 取消待处理的消息
     * Cancels messages
     */
    private void cancelMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * 完成滚动
     * Finishes scrolling
     */
    final void finishScroll() {
        scrollCallback.onJustify();
        // This justify message replaces the scroll message that onJustify's startScroll queued, so
        // when the correcting animation ends the handler ends scrolling instead of justifying
        // again.
        scheduleMessage(MESSAGE_JUSTIFY);
    }

    /**
     * 通知滚动开始，视图正在滚动
     * Notifies listeners about starting scrolling
     */
    private void notifyScrollStart() {
        // Start is reported once until notifyScrollEnd clears the flag.
        if (!isScrolling) {
            isScrolling = true;
            scrollCallback.onScrollStart();
        }
    }

    /**
     * 通知滚动结束，停止滚动
     * Notifies listeners about ending scrolling
     */
    void notifyScrollEnd() {
        if (isScrolling) {
            scrollCallback.onScrollEnd();
            isScrolling = false;
        }
    }

}
