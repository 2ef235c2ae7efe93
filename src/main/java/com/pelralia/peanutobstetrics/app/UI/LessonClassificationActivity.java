/*
 * Shows lesson categories as scrollable tabs, each backed by a LessonCategoryFragment. Loading
 * starts by showing the loading view and queueing a Volley JSON request; the data and error
 * callbacks are constructed with this activity, and the package-visible final methods let them act
 * on it. Categories are held in the parallel lists categoryTitles and categoryIds, sized by
 * categoryCount. saveCategories writes them to shared preferences and restoreCategories reads them
 * back, then either builds the tabs or shows the no-net view. The content, loading and no-net
 * layouts are switched so that one of them is visible at a time.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.community.LessonCategoryFragment;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.IndicatorViewPager;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.ScrollIndicatorView;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar.ColorScrollBar;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.transition.ColorTransitionBuilder;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class LessonClassificationActivity extends BaseFragmentActivity{
    Context context;
    MyApplication app;
    /**
     * Titles and ids are matched by index. The adapter reports categoryCount pages, so both lists
     * must hold at least categoryCount entries before setupTabs runs.
     */
    List<String> categoryTitles;
    List<String> categoryIds;
    ImageButton rightTitleButton;
    /**
     * Static, so its value is shared by every instance. onResume clears it each time and may send
     * one share operation when it was positive.
     */
    public static int pendingShareCount = 0;
    private LinearLayout contentLayout, loadingLayout, noNetLayout;
    private ScrollIndicatorView scrollIndicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorPagerHelper;
    private LayoutInflater inflater;
    private ImageView noNetImage, loadingImage;
    private final String TAG = "LessonClassificationActivity";
    /**
     * defaultCategoryIndex is the tab selected once the tabs are built. categoryCount is the
     * number of tabs and pages.
     */
    int defaultCategoryIndex = 0, categoryCount = 0;
    /**
     * Starts at 0, so the first back press always shows the exit toast, because the current time
     * minus 0 is far above 3000.
     */
    private long lastBackPressTime = 0;
    private BroadcastReceiver newMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_classification);

        context = this;
        app = (MyApplication) getApplication();

        // The view lookups must come before loadLessonCategories, which sets the visibility of the
        // layouts they assign.
        initTitleBar();
        initNoNetAndLoadingViews();
        initViews();
        registerNewMessageReceiver();
        loadLessonCategories();
    }

    private void initTitleBar() {
        ImageButton leftTitleButton, previousButton, nextButton;
        TextView title;
        leftTitleButton = (ImageButton) findViewById(R.id.title_btn_left);
        rightTitleButton = (ImageButton) findViewById(R.id.title_btn_right);
        previousButton = (ImageButton) findViewById(R.id.title_previous);
        nextButton = (ImageButton) findViewById(R.id.title_next);
        title = (TextView) findViewById(R.id.title_title);
        leftTitleButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.lesson_title));
        // When notifications are not enabled, the right button shows the message icon and opens
        // the messages. Otherwise the button is hidden and its listener is cleared.
        if (!app.isNotifyEnabled()) {
            AppUtils.displayDrawableImage(rightTitleButton, R.drawable.message_reminder_normal, false);
            rightTitleButton.setVisibility(View.VISIBLE);
            rightTitleButton.setOnClickListener(new LessonClassificationFirstClickListener(this));
        } else {
            rightTitleButton.setVisibility(View.INVISIBLE);
            rightTitleButton.setOnClickListener(null);
        }
    }

    final void openMessages() {
        // Opens the message center and clears the new-message flag when the check passes.
        // Otherwise it opens the login screen instead.
        if (AppUtils.isNotInitiativeExit(context)) {
            app.setMessageCenterHasNew(false);
            startActivity(new Intent(context, MessageCenterActivity.class));
        } else {
            startActivity(new Intent(context, LogInActivity.class));
        }
    }

    private void initNoNetAndLoadingViews() {
        try {
            noNetLayout = (LinearLayout) findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingBack);
            noNetImage = (ImageView) findViewById(R.id.noNetImage);
            loadingImage = (ImageView) findViewById(R.id.loadingImage);
            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            // Tapping the no-net image goes through a listener built with this activity, which can
            // call the package-visible reload.
            noNetImage.setOnClickListener(new LessonClassificationSecondClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the full load again, so the screen returns to the loading view until a callback
     * responds.
     */
    final void reload() {
        loadLessonCategories();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.lessonContentBack);
        scrollIndicator = (ScrollIndicatorView) findViewById(R.id.lessonTabIndicator);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    private void registerNewMessageReceiver() {
        LocalBroadcastManager mNM = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts with exactly this action string reach the receiver.
        filter.addAction("Broadcast_HasNewMessage");
        newMessageReceiver = new LessonClassificationNetReceiver(this);
        mNM.registerReceiver(newMessageReceiver, filter);
    }

    private void loadLessonCategories() {
        // Puts the screen in the loading state. The response then arrives asynchronously on the
        // callbacks constructed with this activity.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.GONE);
        try {
            // The request URL is the tag-list base URL followed by the shared common query
            // parameters.
            String url = AppConstants.VD_TAG_LIST_URL + CommonParam.commonParam();
            RequestManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(url, null, new LessonClassificationDataCallback(this), new LessonClassificationErrorCallback(this)));
        } catch (Exception e) {
            e.printStackTrace();
            showNoNetView();
            Toast.makeText(context, getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
        }
    }

    final void saveCategories() {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.shared_preferences_name), Context.MODE_APPEND).edit();
            // Counts are stored as strings, so restoreCategories reads them back with
            // Integer.parseInt.
            editor.putString("lesson_category_total", "" + categoryCount);
            editor.putString("lesson_category_default", "" + defaultCategoryIndex);
            // Keys are indexed from 0 up to count minus one. For example, a count of 3 writes
            // title_0 to title_2 and id_0 to id_2. Keys with a higher index left by an earlier,
            // larger save are not removed, but reads stop at the stored total.
            for (int i = 0; i < categoryCount; i++) {
                editor.putString("lesson_category_title_" + i, categoryTitles.get(i));
                editor.putString("lesson_category_id_" + i, categoryIds.get(i));
            }
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void restoreCategories() {
        categoryCount = Integer.parseInt(SharedPrefsHelper.getString(context, "lesson_category_total", "0"));
        // A total of 0, which is the default when nothing was saved, leads to the no-net view
        // instead of tabs.
        if (categoryCount <= 0) {
            showNoNetView();
        } else {
            defaultCategoryIndex = Integer.parseInt(SharedPrefsHelper.getString(context, "lesson_category_default", "0"));
            categoryTitles = new ArrayList<>();
            categoryIds = new ArrayList<>();
            for (int i = 0; i < categoryCount; i++) {
                // Missing title or id entries are read as empty strings, so each list still gets
                // exactly categoryCount items.
                categoryTitles.add(SharedPrefsHelper.getString(context, "lesson_category_title_" + i, ""));
                categoryIds.add(SharedPrefsHelper.getString(context, "lesson_category_id_" + i, ""));
            }
            setupTabs();
        }
    }

    final void showNoNetView() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    final void setupTabs() {
        // Shows the content layout. The category lists, categoryCount and defaultCategoryIndex
        // must already be set.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);

        //设置滚动条颜色，高度
        scrollIndicator.setScrollBar(new ColorScrollBar(context, getResources().getColor(R.color.title_bar_back), AppUtils.dpToPx(context, 1)));
        // With only one category the tab strip is hidden, and the pager still shows that single
        // page.
        if (categoryCount == 1) {
            scrollIndicator.setVisibility(View.GONE);
        }
        scrollIndicator.setOnTransitionListener(new ColorTransitionBuilder().setColorId(this, R.color.title_bar_back, R.color.black));

        //设置ViewPager
        viewPager.setOffscreenPageLimit(1);
        indicatorPagerHelper = new IndicatorViewPager(scrollIndicator, viewPager);
        // Must be assigned before the adapter is set, because getViewForTab inflates tabs with it.
        inflater = LayoutInflater.from(context);
        indicatorPagerHelper.setAdapter(new LessonTabAdapter(getSupportFragmentManager()));
        //设置ViewPager的默认位置
        indicatorPagerHelper.setCurrentItem(defaultCategoryIndex, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LessonClassificationActivity");

        // The icon is refreshed on every resume, even when the button is hidden. The new-message
        // icon is used only when the flag is set and the check also passes.
        if (rightTitleButton != null) {
            if (app.isMessageCenterHasNew() && AppUtils.isNotInitiativeExit(context)) {
                AppUtils.displayDrawableImage(rightTitleButton, R.drawable.message_reminder_new, false);
            } else {
                AppUtils.displayDrawableImage(rightTitleButton, R.drawable.message_reminder_normal, false);
            }
        }

        // Both branches reset the count. At most one share operation is sent per resume, so a
        // count of 3 still sends a single report.
        if (pendingShareCount > 0) {
            pendingShareCount = 0;
            if (AppUtils.isNotInitiativeExit(context))
                AppUtils.sendOperation(context, "share_article");
        } else {
            pendingShareCount = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LessonClassificationActivity");
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate. Nulling the field keeps a second call from
        // unregistering again.
        if (newMessageReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean j = false;
        // The back key is always handled by handleBackPress, and the method then returns false.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            j = super.onKeyDown(keyCode, event);
        }

        return j;
    }

    public void handleBackPress() {
        // Two presses less than 3000 ms apart close the activity. For example, a press at t
        // followed by one at t+2500 finishes it, while one at t+3500 shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 3000L) {
            Toast.makeText(context, getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Reads the outer fields each time it is called, so it reflects their current contents.
     */
    private class LessonTabAdapter extends IndicatorViewPager.IndicatorAdapter {
        public LessonTabAdapter(FragmentManager viewPagerFragmentManager) {
            super(viewPagerFragmentManager);
        }

        @Override
        public int getCount() {
            return categoryCount;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the passed view when given one. The root of tab_top must be a TextView
            // because of the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(categoryTitles.get(position));
            // Horizontal padding is given in raw pixels, not dp.
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is created on each call, carrying only the category id under
            // categoryKey.
            LessonCategoryFragment fragment = new LessonCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(LessonCategoryFragment.categoryKey, categoryIds.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so its pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
