package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.Util.WheelAdapter;

/**
 * Wraps a WheelAdapter. Count and item text come straight from it, so index bounds are whatever
 * that provider enforces.
 */
@Deprecated
public class LegacyWheelAdapter extends AbstractWheelAdapter {

    // Items
    private WheelAdapter dataProvider;

    /**
     * Constructor
     *
     * @param context the current context
     * @param data    the list of items
     */
    public LegacyWheelAdapter(Context context, WheelAdapter data) {
        super(context);
        dataProvider = data;
    }

    /**
     * Gets items
     *
     * @return the items
     */
    public WheelAdapter getDataProvider() {
        return dataProvider;
    }

    @Override
    public int getCount() {
        return dataProvider.getItemsCount();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataProvider.getItem(index);
    }
}
