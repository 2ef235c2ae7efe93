/*
 * Links a ViewPager of fragments to a ScrollIndicatorView in both directions. The constructor
 * installs a page-change listener that feeds the pager's scroll progress and selected page into
 * the tab row. setAdapter gives one IndicatorAdapter's fragment half to the pager and its tab half
 * to the row, whose tab clicks call back into the same pager.
 */
package com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a tab strip (ScrollIndicatorView) to a ViewPager of fragments: swiping the pager moves the
 * tab bar and recolours the tabs, tapping a tab shows its page.
 */
public class IndicatorViewPager {

    private ScrollIndicatorView indicatorView;
    private ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        // This is a set-style call, so it takes the pager's single page-change listener; another
        // one set on the same pager later would replace the tab updates.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards the fractional position so the tabs recolour and the bar slides during
                // a swipe; the pixel offset is not used.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAdapter(IndicatorAdapter adapter) {
        // The pager gets its adapter first because the indicator reads viewPager.getCurrentItem()
        // to pick its starting tab.
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter, viewPager);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // The tab row is set here directly as well as through the listener's onPageSelected.
        indicatorView.setCurrentItem(item);
    }

    /**
     * Gives the tab view and the page fragment of each position.
     */
    public static abstract class IndicatorAdapter {

        /**
         * Read directly by IndicatorViewPager.setAdapter; it is the fragment side of this adapter.
         */
        private FragmentPagerAdapter pagerAdapter;

        public IndicatorAdapter(FragmentManager fragmentManager) {
            // The anonymous adapter forwards count, pages and item positions to this class, so
            // subclasses implement only the abstract methods.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        /**
         * ScrollIndicatorView calls this once per tab with convertView null, so a new view is
         * expected each time.
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /**
         * See PagerAdapter.getItemPosition.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
