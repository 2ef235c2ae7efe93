/*
 * Horizontal scroll view that shows or hides a left and a right arrow image to signal content off
 * either side. init must run first: it stores the content view, both arrows and the activity, and
 * caches the display width in pixels. onScrollChanged updates the arrows on every scroll from the
 * content view's width. updateArrows does the same on demand from this view's own measurement.
 * Both skip the update once the activity is finishing.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View contentView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int screenWidth = 0;
    private static final String TAG = "SyncHorizontalScrollView";
    private Activity activity;

    public SyncHorizontalScrollView(Context context) {

        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public void init(View contentView, ImageView leftArrow, ImageView rightArrow, Activity activity) {
        this.activity = activity;
        this.contentView = contentView;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;

        WindowManager wm = this.activity.getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The full display width stands in for the visible width, so the arrow logic assumes this
        // view spans the screen.
        screenWidth = outMetrics.widthPixels;
    }

    public void updateArrows() {
        // activity is used here with no null check, so updateArrows needs init to have run.
        if (!activity.isFinishing() && contentView != null) {
            // Measures with unspecified specs (0, 0), so the measured width follows the content
            // rather than the screen.
            this.measure(0, 0);
            if (screenWidth >= this.getMeasuredWidth()) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else if (this.getScrollX() == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (this.getScrollX() == this.getMeasuredWidth() - screenWidth) {
                // For example, screen 1080 and measured width 1500 put the far end at 420. A
                // scroll of 0 shows only the right arrow, 420 only the left, and anything in
                // between shows both.
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity != null && !activity.isFinishing() && contentView != null &&
                rightArrow != null && leftArrow != null) {
            if (contentView.getWidth() <= screenWidth) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else if (l == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if ((contentView.getWidth() - l) == screenWidth) {
                // The same end test from the content side: content 1500 minus l 420 equals a 1080
                // screen, so only the left arrow shows.
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
