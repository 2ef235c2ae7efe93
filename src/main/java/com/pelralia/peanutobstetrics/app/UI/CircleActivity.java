/*
 * Community home screen with two tabs, a dynamic feed (CircleDynamicFragment) and a circle list
 * (CircleCircleFragment), shown in a ViewPager that a ScrollIndicatorView drives through
 * IndicatorViewPager. The title bar's right button opens the message center or the login screen,
 * depending on AppUtils.isNotInitiativeExit. Its icon is refreshed on every resume from the
 * application's message-center flag. A local broadcast receiver for "Broadcast_HasNewMessage" is
 * registered in onCreate and unregistered in onDestroy, and pressing back twice within three
 * seconds closes the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.community.CircleCircleFragment;
import com.pelralia.peanutobstetrics.app.UI.community.CircleDynamicFragment;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.ScrollIndicatorView;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.IndicatorViewPager;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.scrollbar.ColorScrollBar;
import com.pelralia.peanutobstetrics.app.ViewPagerIndicator.view.indicator.transition.ColorTransitionBuilder;

import java.util.ArrayList;

public class CircleActivity extends BaseFragmentActivity {
    private ViewPager viewPager;
    private LayoutInflater inflater;
    ImageButton rightButton;
    Context appContext;
    MyApplication app;
    private ScrollIndicatorView indicatorView;
    private IndicatorViewPager indicatorViewPager;
    public static boolean isActive = false;
    /**
     * Set after a login; CircleDynamicFragment reloads its feed on the next resume and clears it.
     */
    public static boolean needRefresh = false;

    /**
     * The same instance is kept so onDestroy can unregister it. It is then set to null so a later
     * onDestroy skips the call.
     */
    private CircleReminderReceiver newMessageReceiver;

    private final String TAG = "CircleActivity";
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        appContext = this;
        app = (MyApplication)getApplication();
        initTitleBar();
        initIndicator();
        registerNewMessageReceiver();
    }

    private void initTitleBar(){
        ImageButton leftBtn = (ImageButton)findViewById(R.id.title_btn_left);
        rightButton = (ImageButton)findViewById(R.id.title_btn_right);
        ImageButton previous = (ImageButton)findViewById(R.id.title_previous);
        ImageButton next = (ImageButton)findViewById(R.id.title_next);
        TextView title = (TextView)findViewById(R.id.title_title);
        leftBtn.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        previous.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.circle_title));

        // The title bar starts with the normal icon; onResume swaps in the new-message icon when
        // needed.
        AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);

        rightButton.setOnClickListener(new CircleTitleClickListener(this));
    }

    final void onRightClick(){
        // When this check passes, the new-message flag is cleared before the message center opens.
        // Otherwise the login screen opens and the flag is left as it is.
        if(AppUtils.isNotInitiativeExit(appContext)){
            app.setMessageCenterHasNew(false);
            Intent messageCenter = new Intent(appContext, MessageCenterActivity.class);
            startActivity(messageCenter);
        }else{
            Intent loginIntent = new Intent(appContext, LogInActivity.class);
            startActivity(loginIntent);
        }
    }

    private void initIndicator(){
        indicatorView = (ScrollIndicatorView)findViewById(R.id.circleIndicator);
        viewPager = (ViewPager)findViewById(R.id.circleViewPager);
        // Both views must be looked up first, because initIndicatorView uses indicatorView and
        // viewPager.
        initIndicatorView();
    }

    private void registerNewMessageReceiver(){
        android.support.v4.content.LocalBroadcastManager broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(appContext);
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match exactly what the sender broadcasts, or the receiver never
        // fires.
        intentFilter.addAction("Broadcast_HasNewMessage");
        newMessageReceiver = new CircleReminderReceiver(this);
        broadcastManager.registerReceiver(newMessageReceiver, intentFilter);
    }

    private void initIndicatorView(){
        int selectedColor = getResources().getColor(R.color.title_bar_back);
        // dpToPx turns the 1 dp and 90 dp sizes into pixels for the current screen density.
        ColorScrollBar scrollBar = new ColorScrollBar(appContext, selectedColor, dpToPx(1));
        scrollBar.setWidth(dpToPx(90));
        indicatorView.setScrollBar(scrollBar);
        ColorTransitionBuilder colorBuilder = new ColorTransitionBuilder();
        indicatorView.setOnTransitionListener(colorBuilder.setColorId(this, R.color.title_bar_back, R.color.black_121212));
        // With only two tabs, a limit of one page each side keeps both fragments alive while
        // swiping.
        viewPager.setOffscreenPageLimit(1);

        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);

        // inflater must be set before the adapter is attached, because getViewForTab inflates tab
        // views with it.
        inflater = LayoutInflater.from(appContext);
        indicatorViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        indicatorViewPager.setCurrentItem(0, true);
    }

    /**
     * Rounds to the nearest pixel. At density 3.0, 90 dp gives 90*3+0.5 = 270.5, which casts to
     * 270; at density 1.5, 1 dp gives 2.0, which casts to 2.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Supplies tab labels and page fragments. The titles list order sets the tab order, and
     * getFragmentForPage must follow it.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorAdapter {
        private ArrayList<String> titles = new ArrayList<String>();

        public TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
            titles.add(getString(R.string.circle_dynamic));
            titles.add(getString(R.string.circle_circle));
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView = (TextView) convertView;
            // A recycled tab view is reused when given; otherwise a new one is inflated from
            // tab_top without attaching it to the container.
            if (convertView == null) {
                textView = (TextView)inflater.inflate(R.layout.tab_top, container, false);
            }
            textView.setText(titles.get(position));
            textView.setPadding(20, 0, 20, 0);
            return textView;
        }

        @Override
        public android.support.v4.app.Fragment getFragmentForPage(int position) {
            // Any position other than 0 gives the circle list; since getCount returns 2, that is
            // only position 1. A new fragment instance is created on each call.
            if(position == 0){
                return new CircleDynamicFragment();
            }else{
                return new CircleCircleFragment();
            }
        }

        /**
         * Reporting every page as POSITION_NONE makes the ViewPager rebuild all pages whenever the
         * adapter signals a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(TAG);

        // The new-message icon shows only when the app flag is set and the same check used in
        // onRightClick passes; otherwise the normal icon is restored.
        if(rightButton != null){
            if(app.isMessageCenterHasNew() && AppUtils.isNotInitiativeExit(appContext)){
                AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_new, false);
            }else{
                AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(TAG);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same LocalBroadcastManager used at registration, before the
        // activity is torn down.
        if (newMessageReceiver != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(appContext).unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 按下返回键时，提示再按一次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false and goes through exitOnDoubleBack instead of closing at once.
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        }else{
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    public void exitOnDoubleBack()
    {
        // Example: a first press at t=10000 ms shows the toast and records 10000. A press at 12500
        // (2.5 s later) finishes the activity, while one at 14000 or later shows the toast again.
        if ((System.currentTimeMillis() - lastExitTime) > 3000)
        {
            Toast.makeText(appContext, getResources().getString(R.string.beforeExit),
                    Toast.LENGTH_SHORT).show();
            lastExitTime = System.currentTimeMillis();
        }
        else
        {
            finish();
        }
    }
}
