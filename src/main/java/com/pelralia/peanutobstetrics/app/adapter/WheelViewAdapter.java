package com.pelralia.peanutobstetrics.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel.
 * 轮适配器的接口
 */
public interface WheelViewAdapter {
	
    /**
     * Gets items count
     * @return the count of wheel items
     * 获取条目的统计数值
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays an item for an empty value
     * @return the empty item View ,or null 一个空项对象
     */
	public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Returns a View corresponding to the data at the specified position.
     * 返回指定位置数据对应的View
     * @param index the item index 条目指数
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 注册一个在数据改变时被通知的观察者
     * @param observer the object that gets notified when the data set changes.
     */
	void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
	void unregisterDataSetObserver(DataSetObserver observer);
}
