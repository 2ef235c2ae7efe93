/*
 * Keeps the tab title colors in step with the pager when the page changes by swiping. Only page
 * selection matters, so the scroll callbacks are empty.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.support.v4.view.ViewPager;

import com.pelralia.peanutobstetrics.app.R;

class CirclePostPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CirclePostListActivity	activity;

	CirclePostPageChangeListener(final CirclePostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	// Highlights the title of the selected tab
	@Override
	public void onPageSelected(final int index) {
		// Only pages 0 and 1 are handled, and any other index leaves both colors as they were.
		// Page 0 makes allTab white and page 1 makes essenceTab white, the same colors the tab
		// click listeners set.
		switch (index) {
			case 0:
				this.activity.allTab.setTextColor(this.activity.getResources().getColor(R.color.white));
				this.activity.essenceTab.setTextColor(this.activity.getResources().getColor(R.color.text_circle_post_list_title));
				break;
			case 1:
				this.activity.allTab.setTextColor(this.activity.getResources().getColor(R.color.text_circle_post_list_title));
				this.activity.essenceTab.setTextColor(this.activity.getResources().getColor(R.color.white));
				break;
		}
	}

}
