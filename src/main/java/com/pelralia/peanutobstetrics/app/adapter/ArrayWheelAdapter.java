/*
 * Exposes a fixed array to the wheel adapter base class as an item count and per-index text. Text
 * items are returned as they are, and other items are turned into text with toString.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence itemAtIndex = null;
        // An index outside 0..length-1 returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            itemAtIndex = (item instanceof CharSequence) ? (CharSequence) item : item.toString();
        }
        return itemAtIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }
}
