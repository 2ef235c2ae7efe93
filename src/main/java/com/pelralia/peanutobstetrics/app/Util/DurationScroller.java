/*
 * A Scroller whose startScroll calls always run for the duration held in its own field, whatever
 * duration the caller passes; setDuration changes that length before a scroll starts.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动器
 *
 */
public class DurationScroller extends Scroller {
    /**
     * In milliseconds; 200 until setDuration changes it.
     */
    private int duration = 200;// 滚动持续时间

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // 两种startScroll方法都忽略传入的时长，统一使用duration
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Only scrolls started after this call use the new value; a scroll already running keeps its
     * length.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
