/*
 * Supplies the fragments of a ViewPager through FragmentStatePagerAdapter, which keeps only nearby
 * fragments alive and saves the state of the ones it removes.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.pelralia.peanutobstetrics.app.UI.community.SuggestionFragmentFactory;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

/**
 * Pager with AppConstants.ITEM_SIZE_280 pages. Each page's fragment is created by
 * SuggestionFragmentFactory from its position.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return AppConstants.ITEM_SIZE_280;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the pager only calls this when it has no fragment
        // for the position yet.
        return SuggestionFragmentFactory.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both overrides only delegate to the superclass, so creation, state saving and removal
        // follow FragmentStatePagerAdapter unchanged.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
