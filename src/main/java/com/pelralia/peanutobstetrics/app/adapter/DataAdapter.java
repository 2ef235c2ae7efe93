/*
 * Contract for a list-like data source: the item count, a view per position, a drop-down view that
 * takes no position, and registration of data-set observers.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface DataAdapter {

    int getCount();

    View getView(int position, View convertView, ViewGroup parent);

    View getDropDownView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
