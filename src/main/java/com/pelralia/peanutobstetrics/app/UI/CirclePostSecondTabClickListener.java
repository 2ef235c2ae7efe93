/*
 * Switches the pager to page 1 when the second tab is clicked, and marks essenceTab white and
 * allTab in the title color.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class CirclePostSecondTabClickListener implements View.OnClickListener {
	private final CirclePostListActivity	activity;

	CirclePostSecondTabClickListener(final CirclePostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Clicking the tab that is already shown changes nothing.
		if (this.activity.viewPager.getCurrentItem() != 1) {
			this.activity.viewPager.setCurrentItem(1);
			this.activity.allTab.setTextColor(this.activity.getResources().getColor(R.color.text_circle_post_list_title));
			this.activity.essenceTab.setTextColor(this.activity.getResources().getColor(R.color.white));
		}
	}
}
