/*
 * Supplies one CirclePostsListFragment for each entry of the activity's tabTitles, so the page
 * count always equals that list's size.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelralia.peanutobstetrics.app.UI.community.CirclePostsListFragment;

class CirclePostPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private final CirclePostListActivity		postListActivity;

	CirclePostPagerAdapter(final CirclePostListActivity activity, final FragmentManager fm) {
		super(fm);
		this.postListActivity = activity;
	}

	@Override
	public Fragment getItem(final int i) {
		final CirclePostsListFragment fragment = new CirclePostsListFragment();
		final Bundle args = new Bundle();
		// The fragment learns which posts to list from the title at position i, passed as the
		// CirclePostsType argument. i must be below tabTitles.size().
		args.putString("CirclePostsType", this.postListActivity.tabTitles.get(i));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return this.postListActivity.tabTitles.size();
	}
}
