package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralia.peanutobstetrics.app.adapter.DataAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical wheel showing visibleItems rows of its adapter with the current item in
 * the middle. Dragging and flinging go through WheelScroller (WheelScrollCallbackImpl calls back
 * into scrollBy, notifyScrollStart/End and the fields below); item views come from the adapter and
 * are reused through WheelRecycler.
 */
public class WheelView extends View {

    /**
     * Default count of visible items
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    // Wheel values
    private int currentItem = 0;

    // Count of visible items
    private int visibleItems = DEF_VISIBLE_ITEMS;

    // Item height, taken from the first item view once it is measured
    private int itemHeight = 0;

    // Cyclic: the wheel wraps from the last item to the first
    private boolean cyclic = false;

    // Scrolling
    WheelScroller scroller;
    boolean isScrolling;
    int scrollOffset;

    // Items layout, drawn by this view; it is not attached as a child
    private LinearLayout itemsLayout;

    // The index of the first view in itemsLayout
    private int firstItem;

    // View adapter
    private DataAdapter viewAdapter;

    // Recycle
    private WheelRecycler recycle = new WheelRecycler(this);

    // Listeners
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollingListener> scrollingListeners = new LinkedList<OnWheelScrollingListener>();

    // Data changes in the adapter rebuild the wheel
    private WheelDataSetObserver dataObserver = new WheelDataSetObserver(this);

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new WheelScroller(context, new WheelScrollCallbackImpl(this));
    }

    /**
     * Sets the count of rows shown; the current item is the middle one.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public DataAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(DataAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        updateView(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollingListener listener) {
        scrollingListeners.add(listener);
    }

    void notifyScrollStart() {
        for (OnWheelScrollingListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollEnd() {
        for (OnWheelScrollingListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index current at once and tells the changing listeners. An index outside
     * the adapter is ignored (wrapped round on a cyclic wheel).
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getCount();
        if (index < 0 || index >= itemCount) {
            if (cyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            scrollOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Drops the item views so they are made again from the adapter. With clearCaches the
     * recycled views are dropped as well (the adapter's views may no longer fit).
     */
    public void updateView(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemsLayout != null) {
            // An empty range recycles every view
            recycle.recycleItems(itemsLayout, firstItem, new RecycleCondition(0, 0));
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        return getHeight() / visibleItems;
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Fills the items layout with the visibleItems views around the current item, for measuring.
     */
    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycle.recycleItems(itemsLayout, firstItem, new RecycleCondition(0, 0));
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    /**
     * Measures the items layout for the given width and returns the wheel's width.
     */
    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        buildViewForMeasuring();
        int width = calculateLayoutWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        if (itemsLayout != null) {
            itemsLayout.layout(0, 0, width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getCount() > 0) {
            if (rebuildItems()) {
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                layoutItems(getWidth(), getHeight());
            }
            drawItems(canvas);
        }
    }

    /**
     * Draws the items layout so the current item sits in the middle, moved by scrollOffset.
     */
    private void drawItems(Canvas canvas) {
        canvas.save();
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Moves the wheel by delta pixels: whole items change the current item, the rest stays in
     * scrollOffset (a part over half an item counts as one more item). A non-cyclic wheel stops at
     * its first and last items and keeps the overshoot in scrollOffset.
     */
    void scrollBy(int delta) {
        scrollOffset += delta;

        int itemHeight = getItemHeight();
        int count = scrollOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getCount();

        int fixPos = scrollOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        int offset = scrollOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollOffset = offset - count * itemHeight;
    }

    /**
     * The indexes to show: visibleItems around the current item, plus the items that scrollOffset
     * brings in.
     */
    private RecycleCondition getItemsRange() {
        int itemHeight = getItemHeight();
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        if (scrollOffset != 0 && itemHeight != 0) {
            int extra = Math.abs(scrollOffset) / itemHeight + 1;
            if (scrollOffset > 0) {
                first -= extra;
            } else {
                last += extra;
            }
        }
        return new RecycleCondition(first, last - first + 1);
    }

    /**
     * Recycles the views out of range and adds the missing ones.
     *
     * @return true when the items layout changed
     */
    private boolean rebuildItems() {
        boolean updated;
        RecycleCondition range = getItemsRange();
        if (itemsLayout != null) {
            int first = recycle.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }

        if (itemsLayout.getChildCount() == 0) {
            // Nothing kept: fill from the start of the range; leading indexes with no view move
            // firstItem on.
            firstItem = range.getFirst();
            for (int i = range.getFirst(); i <= range.getLast(); i++) {
                if (!addViewItem(i, false) && itemsLayout.getChildCount() == 0) {
                    firstItem = i + 1;
                }
            }
        } else {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
            for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
                if (!addViewItem(i, false)) {
                    break;
                }
            }
        }
        return updated;
    }

    /**
     * Adds the view of the item at index to the start or the end of the items layout.
     *
     * @return false when there is no view for it
     */
    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getCount() > 0
                && (cyclic || index >= 0 && index < viewAdapter.getCount());
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        if (!isValidItemIndex(index)) {
            return viewAdapter.getDropDownView(recycle.getCachedView(), itemsLayout);
        }
        while (index < 0) {
            index = count + index;
        }
        index %= count;
        return viewAdapter.getView(index, recycle.getVisibleView(), itemsLayout);
    }
}
