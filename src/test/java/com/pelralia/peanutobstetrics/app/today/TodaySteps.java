package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The steps the today tests share: the tabs, coming back to a screen, logging in, the wheels, the
 * pager's page, and the test's own calls to the stand-in server.
 */
final class TodaySteps {
	static final String PHONE = "13800000000";
	static final String PASSWORD = "123456";
	static final int[] DUE_WHEELS = {R.id.wv_birth_year, R.id.wv_birth_month, R.id.wv_birth_day};
	static final int[] LMP_WHEELS = {R.id.wv_last_year, R.id.wv_last_month, R.id.wv_last_day};

	private TodaySteps() {
	}

	static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** Shows the tab at index and returns its activity. */
	static Activity tab(Activity main, int index) {
		((TabActivity) main).getTabHost().setCurrentTab(index);
		return ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	static Activity todayTab(Activity main) {
		return tab(main, 1);
	}

	static Activity personalTab(Activity main) {
		return tab(main, ((TabActivity) main).getTabWidget().getTabCount() - 1);
	}

	/** The user comes back to a screen from one above it: it pauses and resumes (a tab's screen with its tab). */
	static void comeBack(Activity activity) {
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		Host.runUntil(() -> false, 300);
	}

	/** Logs in as the seed user, from the screen Today's message button opens when logged out. */
	static void logIn(Activity main) {
		Activity today = todayTab(main);
		view(today, R.id.title_btn_right).performClick();
		Activity login = Host.follow(today, 2000);
		((EditText) view(login, R.id.logIn_PhoneNum)).setText(PHONE);
		((EditText) view(login, R.id.logIn_Secret)).setText(PASSWORD);
		view(login, R.id.logIn_LogIn_Button).performClick();
		if (!Host.runUntil(() -> SharedPrefsHelper.getString(login, "initiativelyExit", "true").equals("false")
				&& login.isFinishing(), 8000)) {
			throw new AssertionError("not logged in");
		}
		comeBack(main);
	}

	/** The dialog just shown, after turning each of its wheels in turn to index (-1: the last). */
	static Dialog pick(int[] wheelIds, int... indexes) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < wheelIds.length; i++) {
			WheelView wheel = dialog.findViewById(wheelIds[i]);
			int count = wheel.getViewAdapter().getCount();
			wheel.setCurrentItem(indexes[i] < 0 ? count + indexes[i] : indexes[i]);
		}
		return dialog;
	}

	/** The due date screen, from Today's button (no due date yet, logged out). */
	static Activity openDue(Activity main) {
		Activity today = todayTab(main);
		view(today, R.id.todaySetDueDate).performClick();
		return Host.follow(today, 2000);
	}

	/** Picks a due date on the top tab (wheel indexes as in pick) and saves it, which shows it to confirm. */
	static void chooseDueDate(Activity due, int year, int month, int day) {
		view(due, R.id.dueDateText).performClick();
		pick(DUE_WHEELS, year, month, day).findViewById(R.id.btn_myinfo_sure).performClick();
		view(due, R.id.dueSaveButton).performClick();
	}

	/** The page the pager shows now (the view of its fragment). */
	static View currentPage(ViewPager pager) {
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	/** The Today page on screen once its lists and pictures are in (the rows then carry the pictures' names). */
	static View loadedPage(Activity today) {
		ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
		File folder = new File(AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID + AppConstants.TODAY_PATH);
		if (!Host.runUntil(() -> pager.getVisibility() == View.VISIBLE && currentPage(pager) != null
				&& ((ListView) currentPage(pager).findViewById(R.id.todayArticleList)).getChildCount() > 0
				&& folder.list() != null && folder.list().length >= 4, 8000)) {
			throw new AssertionError("the page did not load");
		}
		Host.runUntil(() -> false, 1500);
		return currentPage(pager);
	}

	/** Taps the index-th row of a list of the page (its view backId) and returns the screen it opens. */
	static Activity open(Activity today, View page, int listId, int index, int backId) {
		((ListView) page.findViewById(listId)).getChildAt(index).findViewById(backId).performClick();
		return Host.follow(today, 2000);
	}

	/** The list row (a child of an AdapterView) under root that shows text, or null. */
	static View row(View root, String text) {
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Host.texts(list.getChildAt(i)).contains(text + "\n")) {
					return list.getChildAt(i);
				}
			}
			return null;
		}
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = row(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String authorised(Context context, String pathAndQuery) throws Exception {
		return "http://127.0.0.1:" + Integer.getInteger("stubserver.httpPort", 80) + pathAndQuery
				+ (pathAndQuery.contains("?") ? "&" : "?")
				+ "access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
				+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
	}

	/** The test's own GET to the stand-in server (its HTTP port) as the user logged in on context: the reply. */
	static JSONObject server(Context context, String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(authorised(context, pathAndQuery)).openConnection(Proxy.NO_PROXY);
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Puts the user's due date on the server back as it was (the test's own call, after the test). */
	static void restoreDueDate(Context context, String dueDate) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(authorised(context, "/peanut/api/user/modify"))
				.openConnection(Proxy.NO_PROXY);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(new JSONObject().put("duedate", dueDate).toString().getBytes(StandardCharsets.UTF_8));
		conn.getInputStream().close();
	}
}
