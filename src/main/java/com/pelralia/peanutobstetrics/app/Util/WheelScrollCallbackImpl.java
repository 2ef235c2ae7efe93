/*
 * Connects WheelScroller's callbacks to a WheelView. It sets and clears the view's isScrolling
 * flag and scrolls the view. It limits scrollOffset to one view height either way, and when
 * scrolling ends it animates any leftover offset back to zero.
 */
package com.pelralia.peanutobstetrics.app.Util;

class WheelScrollCallbackImpl implements WheelScroller.ScrollCallback {

    final WheelView wheelView;

    WheelScrollCallbackImpl(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onScrollStart() {
        wheelView.isScrolling = true;
        wheelView.notifyScrollStart();
    }

    @Override
    public void onScroll(int distance) {
        wheelView.scrollBy(distance);
        int height = wheelView.getHeight();

        // For example, with height 300 an offset of 320 is cut to 300 and the animation stops.
        if (wheelView.scrollOffset > height) {
            wheelView.scrollOffset = height;
            wheelView.scroller.stopScroll();
        } else if (wheelView.scrollOffset < -height) {
            wheelView.scrollOffset = -height;
            wheelView.scroller.stopScroll();
        }
    }

    @Override
    public void onScrollEnd() {
        if (wheelView.isScrolling) {
            wheelView.notifyScrollEnd();
            wheelView.isScrolling = false;
        }
        wheelView.scrollOffset = 0;
        wheelView.invalidate();
    }

    @Override
    public void onJustify() {
        if (Math.abs(wheelView.scrollOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
            // Time 0 makes WheelScroller use its 400 ms default. An offset of 1 or less is left as
            // is.
            wheelView.scroller.startScroll(wheelView.scrollOffset, 0);
        }
    }
}
