/*
 * Drives a profile screen whose header and two item lists depend on a value held in MyApplication
 * and read through getWaitMinutes. On each resume, refreshPage either sets that value to 0 and
 * renders at once, or starts PersonalInfoFetchTask. The task's reply reaches handleUserInfo, which
 * saves the profile through SharedPrefsHelper, starts a badge fetch, sets the value to 1 and
 * renders. Every render runs buildItems and then renderPage, because renderPage gives the freshly
 * built lists to new adapters and reads the saved profile back from preferences. A local broadcast
 * receiver lives from onCreate to onDestroy, and a second back press within three seconds finishes
 * the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.CircleImageView;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.adapter.PersonalItemAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

	Context context;

	/**
	 * Package-private title-bar views, set in initTitleBar. onResume swaps the right button's
	 * icon.
	 */
	ImageButton previousButton, nextButton, leftButton, rightButton;
	TextView titleText;

	private LinearLayout loggedInBack, notLoggedInBack;
	private NotScrollListview functionListAbove, functionListBelow;
	private CircleImageView notLoggedInImage, loggedInImage;
	private TextView nameText, dueDateText;
	/**
	 * adapter is package-private, and handleSummary uses it to redraw the upper list. renderPage
	 * replaces both adapters on every call.
	 */
	PersonalItemAdapter adapter;
	private PersonalItemAdapter belowAdapter;

	private ArrayList<HashMap<String, Object>> aboveItems, belowItems;

	private final String tag = "PersonalActivity";
	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0;
	MyApplication app;
	private PersonalRedPointReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		app = (MyApplication) getApplication();
		context = this;

		initTitleBar();
		initViews();
		registerMessageReceiver();
	}

	private void initTitleBar() {
		leftButton = (ImageButton) findViewById(R.id.title_btn_left);
		rightButton = (ImageButton) findViewById(R.id.title_btn_right);
		previousButton = (ImageButton) findViewById(R.id.title_previous);
		nextButton = (ImageButton) findViewById(R.id.title_next);
		titleText = (TextView) findViewById(R.id.title_title);

		leftButton.setVisibility(View.INVISIBLE);
		previousButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);

		titleText.setText(getString(R.string.personal_title));

		// The message button only works when isNotifyEnabled() is false. Otherwise it is hidden
		// and its listener removed.
		if (!app.isNotifyEnabled()) {
			AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new PersonalClickListener(this));
		}
		else {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(null);
		}
	}


	final void openMessageCenter() {
		// The new-message flag is cleared before launching, so onResume shows the normal icon on
		// return.
		if (AppUtils.isNotInitiativeExit(context)) {
			app.setMessageCenterHasNew(false);
			startActivity(new Intent(context, MessageCenterActivity.class));
		} else {
			startActivity(new Intent(context, LogInActivity.class));
		}
	}

	private void initViews() {
		try {
			loggedInBack = (LinearLayout) findViewById(R.id.myAccount_LoggedIn_HavePhone_Back);
			notLoggedInBack = (LinearLayout) findViewById(R.id.myAccount_NotLoggedIn_Back);
			functionListAbove = (NotScrollListview) findViewById(R.id.personalFunctionListView_Above);
			functionListBelow = (NotScrollListview) findViewById(R.id.personalFunctionListView_Below);

			notLoggedInImage = (CircleImageView) findViewById(R.id.myAccount_NotLoggedIn_Image);
			loggedInImage = (CircleImageView) findViewById(R.id.myAccount_LoggedIn_HavePhone_Image);
			nameText = (TextView) findViewById(R.id.myAccount_LoggedIn_HavePhone_Name);
			dueDateText = (TextView) findViewById(R.id.myAccount_LoggedIn_HavePhone_DueDate);
			ImageView loggedInRightArrow = (ImageView) findViewById(R.id.myAccount_LoggedIn_HavePhone_RightArrow);
			ImageView notLoggedInRightArrow = (ImageView) findViewById(R.id.myAccount_NotLoggedIn_RightArrow);

			AppUtils.displayDrawableImage(loggedInRightArrow, R.drawable.personal_right_arrow_big, false);
			AppUtils.displayDrawableImage(notLoggedInRightArrow, R.drawable.personal_right_arrow_big, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerMessageReceiver() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter filter = new IntentFilter();
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
		// reach PersonalRedPointReceiver. onDestroy unregisters it.
		filter.addAction("Broadcast_HasNewMessage");
		messageReceiver = new PersonalRedPointReceiver(this);
		broadcastManager.registerReceiver(messageReceiver, filter);
	}


	/**
	 * Rebuilds both lists from scratch, and each item is a map with the single key itemTag. A
	 * getWaitMinutes() of 0 gives up to three upper items and 1 gives up to eight. Any other value
	 * leaves the upper list empty. The lower list always has two items.
	 */
	private void buildItems() {
		aboveItems = new ArrayList<>();
		belowItems = new ArrayList<>();
		if (app.getWaitMinutes() == 0) {
			// 显示：
			// 我的预产期 -- myDueDate
			HashMap<String, Object> map = new HashMap<>();
			map.put("itemTag", "myDueDate");
			aboveItems.add(map);
			// 我的收藏 -- myFavourite
			map = new HashMap<>();
			map.put("itemTag", "myFavourite");
			aboveItems.add(map);
			// 活动 -- personalActivity
			if (!app.isAutoRefresh() && SharedPrefsHelper.getString(context, "startup_hide_activity_item", "").equals("false")) {
				map = new HashMap<>();
				map.put("itemTag", "personalActivity");
				aboveItems.add(map);
			}
		} else if (app.getWaitMinutes() == 1) {
			// 显示：
			// 我的话题 -- myTopic
			if (!app.isNotifyEnabled()) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("itemTag", "myTopic");
				aboveItems.add(map);
			}
			// 我的收藏 -- myFavourite
			HashMap<String, Object> map = new HashMap<>();
			map.put("itemTag", "myFavourite");
			aboveItems.add(map);
			// 个人档案 -- personalProfile
			if (SharedPrefsHelper.getString(context, "startup_hide_profile_item", "").equals("false")) {
				map = new HashMap<>();
				map.put("itemTag", "personalProfile");
				aboveItems.add(map);
			}

			// These five entries need isAutoRefresh() to be false. The activity entry also needs
			// its hide flag stored as "false".
			if (!app.isAutoRefresh()) {
				// 咨询记录 -- consultationRecord
				map = new HashMap<>();
				map.put("itemTag", "consultationRecord");
				aboveItems.add(map);
				// 账户余额 -- accountBalance
				map= new HashMap<>();
				map.put("itemTag", "accountBalance");
				aboveItems.add(map);
				// 我的积分 -- myPoints
				map= new HashMap<>();
				map.put("itemTag", "myPoints");
				aboveItems.add(map);
				// 优惠 -- discount
				map= new HashMap<>();
				map.put("itemTag", "discount");
				aboveItems.add(map);
				// 活动 -- personalActivity
				if (SharedPrefsHelper.getString(context, "startup_hide_activity_item", "").equals("false")) {
					map = new HashMap<>();
					map.put("itemTag", "personalActivity");
					aboveItems.add(map);
				}
			}
		}

		// 不登录、登录以后都一样：
		// 设置与帮助 -- settingAndHelp
		HashMap<String, Object> map = new HashMap<>();
		map.put("itemTag", "settingAndHelp");
		belowItems.add(map);
		// 意见反馈 -- suggestion
		map = new HashMap<>();
		map.put("itemTag", "suggestion");
		belowItems.add(map);
	}


	/**
	 * Must follow buildItems, because the new adapters take aboveItems and belowItems as they
	 * stand now. Any exception is printed and leaves the page partly updated.
	 */
	private void renderPage() {
		try {
			if (app.getWaitMinutes() == 0) {
				notLoggedInBack.setVisibility(View.VISIBLE);
				loggedInBack.setVisibility(View.GONE);
				notLoggedInBack.setOnClickListener(new PersonalLogInClickListener(this));
				AppUtils.displayDrawableImage(notLoggedInImage, R.drawable.default_head, false);
			} else {
				notLoggedInBack.setVisibility(View.GONE);
				loggedInBack.setVisibility(View.VISIBLE);
				String userInfo_NickName = SharedPrefsHelper.getString(context, "userInfo_NickName", "");
				// 昵称
				if (userInfo_NickName.equals("")) {
					nameText.setText(getString(R.string.personal_default_name));
				} else {
					nameText.setText(userInfo_NickName);
				}
				// 头像
				String userInfo_HeadUrl = SharedPrefsHelper.getString(context, "userInfo_HeadUrl", "");
				if (userInfo_HeadUrl.equals("")) {
					AppUtils.displayDrawableImage(loggedInImage, R.drawable.default_head, false);
				} else {
					AppUtils.displayImage(loggedInImage, userInfo_HeadUrl, R.drawable.default_head, R.drawable.default_head);
				}
				// 预产期
				app.setDueDate(SharedPrefsHelper.getString(context, "myDueDate", context.getString(R.string.default_due_date)));
				String dueDate;
				if (app.getDueDate().equals(context.getString(R.string.default_due_date)) || app.getDueDate().equals("")) {
					dueDate = getString(R.string.no_due_date);
				} else {
					dueDate = app.getDueDate();
				}
				dueDateText.setText(dueDate);
				// The listener gets the raw stored nickname, which may be empty even though the
				// label shows the default name, along with the displayed due-date text.
				loggedInBack.setOnClickListener(new PersonalSettingsClickListener(this, userInfo_NickName, userInfo_HeadUrl, dueDate));
			}
			adapter = new PersonalItemAdapter(this, aboveItems);
			functionListAbove.setAdapter(adapter);
			belowAdapter = new PersonalItemAdapter(this, belowItems);
			functionListBelow.setAdapter(belowAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both handlers are built with this activity during field initialisation, before onCreate.
	 * summaryHandler gets message -1 when the badge summary fails.
	 */
	Handler userInfoHandler = new PersonalInfoHandler(this);

	Handler summaryHandler = new PersonalRedPointHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		g.b(this);
		g.a(tag);

		// The icon is updated even when initTitleBar has hidden the button. The new-message icon
		// needs both the app flag and isNotInitiativeExit.
		if (rightButton != null) {
			if (app.isMessageCenterHasNew() && AppUtils.isNotInitiativeExit(context)) {
				AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_new, false);
			} else {
				AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
			}
		}

		refreshPage();
	}


	private void refreshPage() {
		// With no stored initiativelyExit value the default "true" applies, so the 0 layout is
		// rendered without any request.
		if (SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("true")) {
			// 已退出登录，按未登录显示
			app.setWaitMinutes(0);
			buildItems();
			renderPage();
		} else {
			// 已登录，拉取用户信息
			new Thread(new PersonalInfoFetchTask(this)).start();
		}
	}


	/**
	 * Package-private entry that switches to the layout for value 1 without waiting for a server
	 * reply.
	 */
	final void onLoggedIn() {
		app.setWaitMinutes(1);
		buildItems();
		renderPage();
	}

	private void onUserInfoSaved() {
		app.setWaitMinutes(1);
		buildItems();
		renderPage();
	}


	/**
	 * Calls renderPage, so it has to run on the main thread. id and head are read before any save,
	 * so if either is missing nothing is stored. regtype is read after up to four saves, so if it
	 * alone is missing those saves are kept and the page is not rendered again.
	 */
	final void handleUserInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.getString("result");
			if (resultCode.equals(AppConstants.OK_STATUS)) {
				JSONObject data = json.getJSONObject("data");
				JSONObject userInfo = data.getJSONObject("userinfo");
				String userInfo_Id = userInfo.getString("id");


				String userInfo_NickName = getString(R.string.default_nickname);
				if (userInfo.has("nickname")) {
					userInfo_NickName = userInfo.getString("nickname");
				}
				String userInfo_HeadUrl = userInfo.getString("head");
				String userInfo_Mobile = "";
				if (userInfo.has("mobile")) {
					userInfo_Mobile = userInfo.getString("mobile");
				}
				if (userInfo.has("duedate")) {
					String duedateString = userInfo.getString("duedate");
					// The server date is parsed and then reformatted with the date_format pattern,
					// so myDueDate is stored in the app's own format.
					Date dueDate = AppUtils.parseDate(duedateString);
					SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format));
					app.setDueDate(format.format(dueDate));
					app.setCallingActive(true);
					SharedPrefsHelper.saveString(context, "myDueDate", app.getDueDate());
				}
				SharedPrefsHelper.saveString(context, "userInfo_Id", userInfo_Id);
				SharedPrefsHelper.saveString(context, "userInfo_NickName", userInfo_NickName);
				SharedPrefsHelper.saveString(context, "userInfo_Mobile", userInfo_Mobile);
				SharedPrefsHelper.saveString(context, "userInfo_regtype", userInfo.getInt("regtype") + "");

				fetchSummary();

				// head must be saved before onUserInfoSaved, because renderPage reads
				// userInfo_HeadUrl back from preferences.
				SharedPrefsHelper.saveString(context, "userInfo_HeadUrl", userInfo_HeadUrl);
				onUserInfoSaved();
			} else {
				// A non-OK reply renders the 0 layout but leaves initiativelyExit unchanged, so
				// the next resume fetches again.
				app.setWaitMinutes(0);
				buildItems();
				renderPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetchSummary() {
		new Thread(new PersonalRedPointFetchTask(this)).start();
	}

	/**
	 * Each badge count above zero sets its flag in MyApplication, and the upper list is then
	 * redrawn. A non-OK reply or any parse error sends message -1 to summaryHandler instead.
	 */
	final void handleSummary(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String resultCode = json.getString("result");
			if (resultCode.equals(AppConstants.OK_STATUS)) {
				JSONObject data = json.getJSONObject("data");
				JSONObject sumUserInfo = data.getJSONObject("sumuserinfo");
				int consultBadge = sumUserInfo.getInt("consult_badge"); // 咨询红点
				app.setShownCallDialog(consultBadge > 0);
				int couponBadge = sumUserInfo.getInt("coupon_badge"); // 优惠券红点
				app.setShownFailDialog(couponBadge > 0);

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				summaryHandler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			summaryHandler.sendEmptyMessage(-1);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		g.a(this);
		g.b(tag);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy and then nulling the field prevents a second
		// unregister.
		if (messageReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here without calling super, so the platform's default back handling does
		// not run. handleExit decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	public void handleExit() {
		long currentBackPressTime = System.currentTimeMillis();
		// Example: a press at 10000 ms shows the toast. A second press at 11500 ms comes 1500 ms
		// later, which is not above 3000, so the activity finishes. A press at 14000 ms instead
		// would only show the toast again. The first press always shows the toast, because
		// lastBackPressTime starts at 0.
		if (currentBackPressTime - lastBackPressTime > 3000) {
			Toast.makeText(this, getResources().getString(R.string.beforeExit), Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentBackPressTime;
		} else {
			finish();
		}
	}

}
