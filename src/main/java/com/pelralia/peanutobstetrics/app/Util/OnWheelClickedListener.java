package com.pelralia.peanutobstetrics.app.Util;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel 选取的轮子
	 * @param itemIndex 索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
