/*
 * Shows three topic lists as swipeable pages under a scrolling tab strip. The tab titles and ids
 * come from string resources. setupTabs fills the parallel titles and ids lists in a fixed order,
 * then joins the indicator and the ViewPager through IndicatorViewPager and TopicPagerAdapter. The
 * adapter uses one position index to read those lists and two string arrays. From them it builds
 * each tab label and a MyTopicFragment whose arguments carry the topic id and two no-data texts.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.community.MyTopicFragment;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.IndicatorViewPager;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.ScrollIndicatorView;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar.ColorScrollBar;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.transition.ColorTransitionBuilder;

import java.util.ArrayList;

public class MyTopicActivity extends BaseFragmentActivity {

	private ScrollIndicatorView indicator;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private IndicatorViewPager indicatorPresenter;
	private Context context;

	private final String tag = "MyTopicActivity";
	/**
	 * titles and ids are parallel: entry i of each belongs to tab i. getCount takes the tab count
	 * from titles alone.
	 */
	private ArrayList<String> titles = new ArrayList<>();
	private ArrayList<String> ids = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_topic);
		context = this;

		initTitleBar();
		initIndicator();
	}

	private void initTitleBar() {
		ImageButton leftButton = (ImageButton) findViewById(R.id.title_btn_left);
		ImageButton rightButton = (ImageButton) findViewById(R.id.title_btn_right);
		ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
		ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
		TextView titleText = (TextView) findViewById(R.id.title_title);

		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		previousButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);

		titleText.setText(getString(R.string.topic_title));
		leftButton.setOnClickListener(new MyTopicCloseListener(this));

		AppUtils.displayDrawableImage(leftButton, R.drawable.back_button, false);
	}

	private void initIndicator() {
		indicator = (ScrollIndicatorView) findViewById(R.id.topicIndicator);
		viewPager = (ViewPager) findViewById(R.id.topicViewPager);

		setupTabs();
	}

	private void setupTabs() {
		// Clearing first keeps both lists at exactly three entries if setupTabs runs again.
		titles.clear();
		ids.clear();

		String title = getString(R.string.topic_my_collect_title);
		String id = getString(R.string.topic_my_collect_id);
		titles.add(title);
		ids.add(id);
		title = getString(R.string.topic_my_reply_title);
		id = getString(R.string.topic_my_reply_id);
		titles.add(title);
		ids.add(id);
		title = getString(R.string.topic_my_publish_title);
		id = getString(R.string.topic_my_publish_id);
		titles.add(title);
		ids.add(id);

		// The scroll bar uses the title-bar colour and a size of 1 dp converted to pixels for the
		// current screen density.
		ColorScrollBar colorBar = new ColorScrollBar(context, getResources().getColor(R.color.title_bar_back), AppUtils.dpToPx(context, 1));
		indicator.setScrollBar(colorBar);

		// Tab text colour moves between title_bar_back and black_121212 as the pages change.
		indicator.setOnTransitionListener(new ColorTransitionBuilder().setColorId(this, R.color.title_bar_back, R.color.black_121212));
		// A limit of 2 keeps every other page loaded from any position. With three tabs, no page
		// is destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);
		indicatorPresenter = new IndicatorViewPager(indicator, viewPager);

		// The inflater must be set before the adapter is attached, because getViewForTab uses it.
		inflater = LayoutInflater.from(context);
		indicatorPresenter.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
		// Starts on the first tab, index 0.
		indicatorPresenter.setCurrentItem(0, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		g.b(this);
		g.a(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		g.a(this);
		g.b(tag);
	}


	/**
	 * Links the tab strip and the pager. Every lookup is by position, so titles, ids and both
	 * string arrays must stay in the same order.
	 */
	private class TopicPagerAdapter extends IndicatorViewPager.IndicatorAdapter {
		/**
		 * Each array needs at least one entry per tab, otherwise getFragmentForPage throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private String[] noDataAbove = getResources().getStringArray(R.array.topic_no_data_array_above);
		private String[] noDataBelow = getResources().getStringArray(R.array.topic_no_data_array_below);

		public TopicPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// convertView is reused when one is offered. The root of the tab_top layout must be a
			// TextView, or the cast below throws.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.tab_top, container, false);
			}

			TextView textView = (TextView) view;
			textView.setText(titles.get(position));
			// The padding is 20 raw pixels on each side and is not scaled for density.
			textView.setPadding(20, 0, 20, 0);
			return view;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built on every call. Its three arguments use topicTypeKey, and
			// that key with "above" and "below" appended. For example, the second tab gets
			// ids.get(1), noDataAbove[1] and noDataBelow[1].
			MyTopicFragment fragment = new MyTopicFragment();
			Bundle bundle = new Bundle();
			bundle.putString(MyTopicFragment.topicTypeKey, ids.get(position));
			bundle.putString(MyTopicFragment.topicTypeKey + "above", noDataAbove[position]);
			bundle.putString(MyTopicFragment.topicTypeKey + "below", noDataBelow[position]);
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the adapter is
			// notified, so pages are rebuilt instead of kept.
			return PagerAdapter.POSITION_NONE;
		}
	}

}
