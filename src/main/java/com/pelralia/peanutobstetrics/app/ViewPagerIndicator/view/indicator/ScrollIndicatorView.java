/*
 * Shows one tab per pager page in a horizontal LinearLayout inside a horizontal scroll view, and
 * tracks the pager through two fields, position and positionOffset. IndicatorViewPager sets them
 * through onPageScrolled during a swipe and setCurrentItem on selection. Each change runs
 * updateTabs, which hands every tab a selection percent to the OnTransitionListener and
 * invalidates. dispatchDraw then places the ColorScrollBar between the current tab and the next
 * according to the offset, and setCurrentItem also scrolls the row toward the chosen tab.
 */
package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar.ColorScrollBar;

/**
 * 可滚动的Tab栏: the tabs of an IndicatorViewPager in a row that scrolls sideways when they do not
 * fit (and share the width when they do), with a scroll bar under the current tab.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * Colours a tab: selectPercent 1 for the current tab, 0 for the others, in between while the
     * pager is being swiped.
     */
    public interface OnTransitionListener {
        void onTransition(View tabView, float selectPercent);
    }

    private LinearLayout tabsLayout;
    private ColorScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    /**
     * Index of the tab the pager stands on or is leaving; positionOffset, from 0 to 1, is how far
     * it has moved toward position + 1.
     */
    private int position = 0;
    private float positionOffset = 0;

    public ScrollIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // With fillViewport the row stretches to at least this view's width, so the weighted tabs
        // can spread out when their content is narrower.
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        // Runs at once so tabs already present get their colours without waiting for a pager
        // event.
        updateTabs();
    }

    /**
     * Makes a tab for each page; a tap on a tab shows its page.
     */
    void setAdapter(IndicatorViewPager.IndicatorAdapter adapter, final ViewPager viewPager) {
        // Drops the tabs of any earlier adapter before the new ones are built.
        tabsLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, tabsLayout);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, whose page-change listener then selects this tab.
                    viewPager.setCurrentItem(index);
                }
            });
            // Width WRAP_CONTENT with weight 1 splits the leftover width equally among the tabs
            // when they fit.
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the pager's item to the last tab: with 3 tabs and item 5 it becomes 2; with no
        // tabs the upper bound is 0.
        position = Math.min(viewPager.getCurrentItem(), Math.max(adapter.getCount() - 1, 0));
        positionOffset = 0;
        updateTabs();
    }

    void setCurrentItem(int item) {
        position = item;
        positionOffset = 0;
        updateTabs();
        View tab = tabsLayout.getChildAt(item);
        // Example: a 100 px tab at left 400 in a 300 px wide view scrolls to 400 - 100 = 300,
        // leaving 100 px on each side of the tab.
        if (tab != null) {
            // Brings the tab to the middle as far as the row allows
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateTabs();
    }

    private void updateTabs() {
        if (transitionListener != null) {
            for (int i = 0; i < tabsLayout.getChildCount(); i++) {
                float percent = 0;
                // Example: position 1 and offset 0.25 give tab 1 the value 0.75, tab 2 the value
                // 0.25 and every other tab 0.
                if (i == position) {
                    percent = 1 - positionOffset;
                } else if (i == position + 1) {
                    percent = positionOffset;
                }
                transitionListener.onTransition(tabsLayout.getChildAt(i), percent);
            }
        }
        // Invalidates even without a listener so the scroll bar is redrawn at the new position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar lies over the tabs.
        super.dispatchDraw(canvas);
        View tab = tabsLayout.getChildAt(position);
        // Nothing is drawn with no bar set, or when position has no tab, as before any adapter.
        if (scrollBar == null || tab == null) {
            return;
        }
        float centerX = tab.getLeft() + tab.getWidth() / 2f;
        float tabWidth = tab.getWidth();
        View next = tabsLayout.getChildAt(position + 1);
        if (next != null && positionOffset > 0) {
            // Linear blend toward the next tab: a current centre of 50 and width of 100, a next
            // centre of 170 and width of 140, and offset 0.5 give centre 110 and width 120.
            centerX += (next.getLeft() + next.getWidth() / 2f - centerX) * positionOffset;
            tabWidth += (next.getWidth() - tabWidth) * positionOffset;
        }
        // Tab coordinates are relative to the row, so the row's left is added; the bar rests on
        // this view's bottom edge.
        scrollBar.draw(canvas, tabsLayout.getLeft() + centerX, getHeight(), (int) tabWidth);
    }
}
