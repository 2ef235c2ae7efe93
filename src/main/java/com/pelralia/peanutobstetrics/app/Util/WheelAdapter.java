package com.pelralia.peanutobstetrics.app.Util;

/**
 * Numeric Wheel adapter.
 */

/**
 * 数值滚轮接口
 */
public interface WheelAdapter {

    /**
     * 获取数值数量
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 获取相应位置的数值
     *
     * @param index the item index
     * @return the item data
     */
    public String getItem(int index);

    /**
     * 获取字符串最大长度
     *
     * @return the maximum length
     */
    public int getMaximumLength();
}
