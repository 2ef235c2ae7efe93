/*
 * Keeps a list of DataSetObserver callbacks for DataAdapter implementations and lets subclasses
 * send a change or an invalidation to each registered observer. The drop-down view is left as
 * null.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements DataAdapter {
    /**
     * Created lazily on first registration, so null means no observer was ever added; every method
     * checks for null before touching it.
     */
    private List<DataSetObserver> observers;
    
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (this.observers == null) {
            this.observers = new LinkedList<DataSetObserver>();
        }
        // Duplicates are not filtered: an observer added twice is notified twice, and one
        // unregister call removes only one entry.
        this.observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (this.observers != null) {
            this.observers.remove(observer);
        }
    }

    protected void notifyDataSetChanged() {
        if (this.observers != null) {
            for (DataSetObserver observer : this.observers) {
                observer.onChanged();
            }
        }
    }
    
    protected void notifyDataSetInvalidated() {
        if (this.observers != null) {
            for (DataSetObserver observer : this.observers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }

}
