package com.pelralia.peanutobstetrics.app.adapter;

import android.support.v4.app.ab;
import android.support.v4.app.an;
import android.support.v4.app.u;
import android.view.ViewGroup;

import com.pelralia.peanutobstetrics.app.UI.fragment.SuggestionFragmentFactory;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

/**
 * Pager with AppConstants.PAGE_COUNT pages. Each page's fragment is created by
 * SuggestionFragmentFactory from its position.
 */
public class TabPagerAdapter extends an {

    public TabPagerAdapter(ab fm) {
        super(fm);
    }

    @Override
    public int b() {
        return AppConstants.PAGE_COUNT;
    }

    @Override
    public u a(int position) {
        return SuggestionFragmentFactory.newInstance(position);
    }

    /**
     * This override and the next only delegate to the superclass.
     */
    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }
}
