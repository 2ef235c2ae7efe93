package com.pelralia.peanutobstetrics.app.Util;

/**
 * The range of wheel item indexes whose views stay in the items layout; WheelRecycler recycles
 * every other one.
 */
public class RecycleCondition {
    private final int first;
    private final int count;

    /**
     * @param first the first index kept
     * @param count how many indexes are kept; 0 keeps none
     */
    public RecycleCondition(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    /**
     * True when the index lies in the range, so its view is kept.
     */
    public boolean shouldRecycle(int index) {
        return index >= getFirst() && index <= getLast();
    }
}
