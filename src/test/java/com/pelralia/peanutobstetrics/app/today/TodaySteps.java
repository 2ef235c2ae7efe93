package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The steps the today tests share: the tabs, returning to a screen, logging in, the server's state. */
final class TodaySteps {
	static final String PHONE = "13800000000";
	static final String PASSWORD = "123456";

	private TodaySteps() {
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

	/** The user comes back to a screen from one above it: it pauses and resumes (a tab screen with its tab). */
	static void comeBack(Activity activity) {
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		Host.runUntil(() -> false, 300);
	}

	/** Logs in with the seed user from the screen the Today message button leads to when logged out. */
	static void logIn(Activity main) {
		Activity today = todayTab(main);
		today.findViewById(R.id.title_btn_right).performClick();
		Activity login = Host.follow(today, 2000);
		((EditText) login.findViewById(R.id.logIn_PhoneNum)).setText(PHONE);
		((EditText) login.findViewById(R.id.logIn_Secret)).setText(PASSWORD);
		login.findViewById(R.id.logIn_LogIn_Button).performClick();
		if (!Host.runUntil(() -> SharedPrefsHelper.getString(login, "initiativelyExit", "true").equals("false")
				&& login.isFinishing(), 8000)) {
			throw new AssertionError("not logged in");
		}
		comeBack(main);
	}

	/** The dialog just shown, after picking index (-1: the last) on each of its wheels in turn. */
	static Dialog pick(int[] wheelIds, int... indexes) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < wheelIds.length; i++) {
			WheelView wheel = dialog.findViewById(wheelIds[i]);
			int count = wheel.getViewAdapter().getCount();
			wheel.setCurrentItem(indexes[i] < 0 ? count + indexes[i] : indexes[i]);
		}
		return dialog;
	}

	static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** A call to the stand-in server as the logged-in user of context (its HTTP port): the reply. */
	static JSONObject server(Context context, String pathAndQuery) throws Exception {
		String url = "http://127.0.0.1:" + Integer.getInteger("stubserver.httpPort", 80) + pathAndQuery
				+ (pathAndQuery.contains("?") ? "&" : "?")
				+ "access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
				+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Puts the user's due date on the server back as it was (a test's own call, after the test). */
	static void restoreDueDate(Context context, String dueDate) throws Exception {
		String url = "http://127.0.0.1:" + Integer.getInteger("stubserver.httpPort", 80) + "/peanut/api/user/modify"
				+ "?access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8")
				+ "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "userid", ""), "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(new JSONObject().put("duedate", dueDate).toString().getBytes(StandardCharsets.UTF_8));
		conn.getInputStream().close();
	}

	/** The list row (a child of an AdapterView) under root that shows text, or null. */
	static View row(View root, String text) {
		if (root instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Host.texts(list.getChildAt(i)).contains(text + "\n")) {
					return list.getChildAt(i);
				}
			}
			return null;
		}
		if (root instanceof android.view.ViewGroup && root.getVisibility() == View.VISIBLE) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = row(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page the pager shows now (the view of its fragment). */
	static View currentPage(android.support.v4.view.ViewPager pager) {
		Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return ((android.support.v4.app.Fragment) page).getView();
	}
}
