/*
 * Switches the pager to page 0 when the first tab is clicked, and marks allTab white and
 * essenceTab in the title color.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class CirclePostFirstTabClickListener implements View.OnClickListener {
	private final CirclePostListActivity	activity;

	CirclePostFirstTabClickListener(final CirclePostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Clicking the tab that is already shown changes nothing.
		if (this.activity.viewPager.getCurrentItem() != 0) {
			this.activity.viewPager.setCurrentItem(0);
			this.activity.allTab.setTextColor(this.activity.getResources().getColor(R.color.white));
			this.activity.essenceTab.setTextColor(this.activity.getResources().getColor(R.color.text_circle_post_list_title));
		}
	}
}
