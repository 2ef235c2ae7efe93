/*
 * Runs the main progress screen: a ViewPager whose position is shown in the title as weeks and
 * days, with previous and next arrows in the title bar. onResume calls refreshDueDate on the first
 * resume and again whenever the application's calling-active flag is set, for example by
 * SettingAndHelpActivity.logOut. refreshDueDate reads the "myDueDate" preference. A real date
 * leads through loadGestationWeeks to setupPager, while a default or empty date shows the
 * set-due-date panel and rebinds the arrows. A local receiver for new-message broadcasts is
 * registered in onCreate and removed in onDestroy, along with the static reference kept in
 * ActivityHolder.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.CircleImageView;
import com.pelralia.peanutobstetrics.app.Util.DurationScroller;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.TabPagerAdapter;

import java.io.InputStream;
import java.lang.reflect.Field;

public class TodayActivity extends BaseFragmentActivity {
	/**
	 * Starts at zero, so the first back press is always more than three seconds later and only
	 * shows the exit toast.
	 */
	private long lastBackPressTime = 0;

	Context context;
	ImageButton rightButton, previousButton, nextButton;
	TextView titleText;
	TextView leftText;

	private CircleImageView headImage;

	private RelativeLayout advanceContent;
	private LinearLayout setDueDateLayout;
	private Button setDueDateButton;
	ViewPager weekPager;
	TabPagerAdapter weekAdapter;
	int currentPageWeek;

	MyApplication app;
	/**
	 * Holds the result of AppUtils.getDaysUntilDue for the stored due date.
	 */
	public int gestationWeeks;
	private int cachedGestationWeeks;

	private final String tag = "TodayActivity";

	/**
	 * True until the first onResume, so the pager is built once even when the calling-active flag
	 * is clear.
	 */
	private boolean needsRefresh = true;

	private TodayMessageReminderReceiver messageReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today);
		// Published statically for other code, and cleared again in onDestroy.
		ActivityHolder.todayActivity = this;
		
		app = (MyApplication) getApplication();
		context = this;
		initTitleBar();
		initContentViews();
		registerMessageReceiver();
	}

	private void initTitleBar() {
		// 初始化标题栏
		try {
			leftText = (TextView) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);

			leftText.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.today_title_no_data));

			InputStream is = getResources().openRawResource(R.raw.left_arrow);
			previousButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			is = getResources().openRawResource(R.raw.right_arrow);
			nextButton.setImageBitmap(BitmapFactory.decodeStream(is));

			is.close();

			// The message button is shown and clickable only when isNotifyEnabled returns false.
			// Otherwise it is hidden and its listener is removed.
			if (!app.isNotifyEnabled()) {
				AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
				rightButton.setVisibility(View.VISIBLE);
				
				
				rightButton.setOnClickListener(new TodayMessageCenterClickListener(this));
			} else {
				// 消息按钮设置为不可用
				rightButton.setVisibility(View.INVISIBLE);
				rightButton.setOnClickListener(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void openMessageCenter() {
		// 标题位置的提醒图标

		boolean isLoggedIn = AppUtils.isNotInitiativeExit(context);

		// Only when logged in is the new-message flag cleared and the message center opened;
		// otherwise the login screen opens.
		if (isLoggedIn) {
			// 标记为消息已读
			app.setMessageCenterHasNew(false);

			Intent messageCenterIntent = new Intent(context, MessageCenterActivity.class);
			startActivity(messageCenterIntent);
		} else {
			Intent logInIntent = new Intent(context, LogInActivity.class);
			startActivity(logInIntent);
		}
	}

	private void initContentViews() {

		// 内容部分

		try {
			weekPager = (ViewPager) findViewById(R.id.today_fragment_container);

			advanceContent = (RelativeLayout) findViewById(R.id.today_content_back_advance);
			headImage = (CircleImageView) findViewById(R.id.today_head_image_advance);
			setDueDateLayout = (LinearLayout) findViewById(R.id.todaySetDueDateBack);
			setDueDateButton = (Button) findViewById(R.id.todaySetDueDate);

			AppUtils.displayDrawableImage(headImage, R.drawable.baby_image_default, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void registerMessageReceiver() {
		messageReceiver = new TodayMessageReminderReceiver(this);
		LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver,
				new IntentFilter("Broadcast_HasNewMessage"));
	}

	public void refreshDueDate() {
		// 加载week数据
		// 计算应该加载到第几周
		app.setDueDate(SharedPrefsHelper.getString(context, "myDueDate", context.getString(R.string.default_due_date)));
		// A date equal to the default string, or an empty one, counts as unset and shows the
		// set-due-date panel instead of the pager.
		if (!app.getDueDate().equals(getString(R.string.default_due_date)) && !app.getDueDate().equals("")) {
			// 如果设置了预产期
			loadGestationWeeks();
		} else {
			weekPager.setVisibility(View.GONE);
			advanceContent.setVisibility(View.VISIBLE);
			setDueDateLayout.setVisibility(View.VISIBLE);

			bindDueDateButtons();
		}
	}

	private void loadGestationWeeks() {

		// 根据duedate计算当前孕周
		gestationWeeks = AppUtils.getDaysUntilDue(this,
				SharedPrefsHelper.getString(context, "myDueDate", context.getString(R.string.default_due_date)));
		cachedGestationWeeks = gestationWeeks;
		// The position counts back from ITEM_SIZE_280, so one fewer day remaining moves
		// currentPageWeek one page later.
		currentPageWeek = AppConstants.ITEM_SIZE_280 - cachedGestationWeeks;
		showWeekTitle(currentPageWeek);

		showPagerLayout();
	}

	private void showPagerLayout() {
		try {
			weekPager.setVisibility(View.VISIBLE);

			// setupPager reads currentPageWeek, so loadGestationWeeks must set it before calling
			// this method.
			setupPager();

			advanceContent.setVisibility(View.GONE);
			setDueDateLayout.setVisibility(View.GONE);

			bindPagerButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindPagerButtons() {
		previousButton.setOnClickListener(new TodayPreviousWeekClickListener(this));

		nextButton.setOnClickListener(new TodayNextWeekClickListener(this));
	}

	private void bindDueDateButtons() {
		// Without a due date the arrows get different listeners, replacing any pager navigation
		// bound on an earlier refresh.
		previousButton.setOnClickListener(new TodayEmptyClickListener(this));
		
		nextButton.setOnClickListener(new TodayNoOpClickListener(this));
		
		setDueDateButton.setOnClickListener(new TodayDueClickListener(this));
	}

	private void setupPager() {
		// 设置pager相关属性
		try {
			weekAdapter = new TabPagerAdapter(getSupportFragmentManager());
			weekPager.setAdapter(weekAdapter);
			

			// 通过反射替换ViewPager的滚动器
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			// Swaps the ViewPager's private scroller for a DurationScroller with an accelerating
			// interpolator. If the field is missing, the exception skips the rest of this method,
			// including the listener, the current page and the arrow visibility.
			mScroller.setAccessible(true);
			mScroller.set(weekPager, new DurationScroller(weekPager.getContext(), new AccelerateInterpolator()));

			weekPager.setOnPageChangeListener(new TodayPageChangeListener(this));

			// Pages are zero-based, so a currentPageWeek of 180 selects page index 179.
			weekPager.setCurrentItem(currentPageWeek - 1);

			showWeekTitle(currentPageWeek);
			leftText.setVisibility(View.INVISIBLE);

			// Arrows hide at the ends: at 1 there is no previous arrow, and at 280 there is no
			// next arrow.
			if (currentPageWeek == 1) {
				previousButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} else if (currentPageWeek == 280) {
				previousButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				previousButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			}

			leftText.setOnClickListener(new TodayNextPageClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void goPreviousWeek() {
		// Going back stops at index 0.
		int targetPage = weekPager.getCurrentItem() - 1;
		if (targetPage >= 0) {
			weekPager.setCurrentItem(targetPage);
		}
	}

	final void goNextWeek() {
		int targetPage = weekPager.getCurrentItem() + 1;
		// Going forward stops at index ITEM_SIZE_280 - 1, the last valid page.
		if (targetPage < AppConstants.ITEM_SIZE_280) {
			weekPager.setCurrentItem(targetPage);
		}
	}

	void showWeekTitle(int days) {
		// For example, 180 gives 25 weeks and 5 days, 14 gives only the week part, and 0 gives an
		// empty string that is replaced below by "0" plus the day label.
		int weeks = days / 7;
		int days7 = days % 7;
		String s = (weeks == 0 ? "" : weeks + getString(R.string.today_title_week))
				+ (days7 == 0 ? "" : days7 + getString(R.string.today_title_day));

		if(s.equals("")) s = "0" + getString(R.string.today_title_day);
		
		titleText.setText(s);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);

		// rightButton stays null if initTitleBar failed before assigning it.
		if (null != rightButton) {

			boolean hasNewMessage = app.isMessageCenterHasNew();
			// The "new" icon shows only when the flag is set and the user is logged in.
			if (hasNewMessage && AppUtils.isNotInitiativeExit(context)) {
				AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_new, false);
			} else {
				AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
			}
		}

		// Clearing both flags after the reload stops later resumes from rebuilding the pager until
		// something sets calling-active again.
		if (needsRefresh || app.isCallingActive()) {
			refreshDueDate();
			needsRefresh = false;
			app.setCallingActive(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			// Pairs with registerMessageReceiver, so the destroyed activity no longer receives the
			// broadcast.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		ActivityHolder.todayActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// super.onKeyDown is skipped for back, so the default back handling does not run and
			// confirmExit alone decides whether to finish.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void confirmExit() {
		// Example: a press at time t shows the toast. A second press at t+2000 ms finishes, while
		// one at t+4000 ms shows the toast again and restarts the window.
		if ((System.currentTimeMillis() - lastBackPressTime) > 3 * 1000) {
			Toast.makeText(this, getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
