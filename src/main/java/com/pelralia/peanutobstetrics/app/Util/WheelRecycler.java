package com.pelralia.peanutobstetrics.app.Util;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 轮回收类
 */
public class WheelRecycler {
    // Cached items
    private List<View> visibleViews;
    /**
     * Two pools: item views go to visibleViews, and out-of-range views on a non-cyclic wheel go to
     * cachedViews. Both lists are created lazily and are null until first used.
     */
    private List<View> cachedViews;
    // WheelView
    private WheelView wheelView;

    /**
     * Constructor
     *
     * @param wheelView the wheel view
     */
    public WheelRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Recycles items from specified layout. There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout      the layout containing items to be cached
     * @param firstItem   the number of first item in layout
     * @param recycleCondition    the range of items not to be cached
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, RecycleCondition recycleCondition) {
        int index = firstItem;
        // i advances only when a child is kept, because removeViewAt shifts later children down;
        // index always advances to track the adapter position.
        for (int i = 0; i < layout.getChildCount(); ) {
            // A true result from shouldRecycle keeps the view in the layout; false removes it to a
            // pool.
            if (!recycleCondition.shouldRecycle(index)) {
                View view = layout.getChildAt(i);
                recycleView(view, index);
                layout.removeViewAt(i);
                // firstItem moves only while removals happen at the head: firstItem 5 with 5 and 6
                // removed and 7 kept returns 7.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets view from cache.
     *
     * @return the first view in cache.
     */
    public View getVisibleView() {
        // Returns null when the pool is empty or not yet created.
        return pollFirst(visibleViews);
    }

    /**
     * Gets empty item view.
     *
     * @return the first empty item view in cache.
     */
    public View getCachedView() {
        return pollFirst(cachedViews);
    }

    /**
     * Clears all views from cache.
     */
    public void clearAll() {
        // The null checks are needed because the pools are created lazily.
        if (visibleViews != null) {
            visibleViews.clear();
        }
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view  the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<View>();
        }

        cache.add(view);
        return cache;
    }

    /**
     * Adds view to cache. Determines view type (visible or empty item view) by index.
     *
     * @param view the view to be cached
     * @param index the index of view
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getCount();

        // Decides the pool from the index before any wrapping.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // empty view
            cachedViews = addToList(view, cachedViews);
        } else {
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            visibleViews = addToList(view, visibleViews);
        }
    }

    /**
     * Removes view from specified cache and returns it.
     *
     * @param cache the cache
     * @return the first view from specified cache
     */
    private View pollFirst(List<View> cache) {
        // Removes from the head, so views come back in the order they were recycled.
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
