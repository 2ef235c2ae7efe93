package com.pelralia.peanutobstetrics.app.lessons;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the lesson tests share: the lesson tab from the start, finding views, the server's state. */
final class Lessons {
	private Lessons() {
	}

	/** The program's start, then the lesson tab (MainActivity's first tab) once its first page shows lessons. */
	static LessonClassificationActivity openTab() {
		Activity main = Host.start();
		LessonClassificationActivity tab = (LessonClassificationActivity) ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
		assertTrue("lessons shown", Host.runUntil(() -> !rows(tab).isEmpty()
				&& Host.texts(tab.getWindow().getDecorView()).contains("First trimester"), 8000));
		return tab;
	}

	/** The views with that id name under the activity's window, in layout order. */
	static List<View> views(Activity activity, String idName) {
		List<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), idName, found);
		return found;
	}

	private static void collect(View view, String idName, List<View> found) {
		if (view.getId() > 0 && idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), idName, found);
			}
		}
	}

	static View view(Activity activity, String idName) {
		List<View> found = views(activity, idName);
		return found.isEmpty() ? null : found.get(0);
	}

	static String text(Activity activity, String idName) {
		return ((TextView) view(activity, idName)).getText().toString();
	}

	/** The lesson rows (lesson_detail_back) the tab shows. */
	static List<View> rows(Activity tab) {
		return views(tab, "lesson_detail_back");
	}

	/** The lesson row with that title. */
	static View row(Activity tab, String title) {
		View[] found = new View[1];
		Host.runUntil(() -> {
			for (View row : rows(tab)) {
				if (((TextView) row.findViewById(com.pelralia.peanutobstetrics.app.R.id.lesson_detail_title)).getText().toString().equals(title)) {
					found[0] = row;
				}
			}
			return found[0] != null;
		}, 5000);
		if (found[0] == null) throw new AssertionError("no lesson row " + title);
		return found[0];
	}

	/** The intent the activity started last (within maxMillis), launched with a controller for pause and resume. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> follow(Activity from, long maxMillis) {
		Intent[] next = new Intent[1];
		Host.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, maxMillis);
		assertNotNull("an activity was started", next[0]);
		try {
			Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			return Robolectric.buildActivity(type, next[0]).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new account on the server (phone, code, password "123456" in the form the app sends it),
	 * so that its points start from the registration's; returns the phone number.
	 */
	static String newAccount() throws Exception {
		stubserver.StubServer.start();
		String phone = "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
		String vcid = api("/peanut/api/vc/get?type=mb&usefor=regist&target=" + phone).getJSONObject("data").getString("vcid");
		api("/peanut/api/vc/verify?usefor=regist&codeid=" + vcid + "&code=" + stubserver.StubServer.lastCode(phone));
		HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example/peanut/api/user/regist?type=mb&regstr=" + phone).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write("{\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
		return phone;
	}

	/**
	 * Logs in through the login screen, opened with the intent the lesson tab's message button
	 * builds for a user who is not logged in (the button shows only while the startup config
	 * keeps notifications off).
	 */
	static void logIn(LessonClassificationActivity tab, String phone) {
		Activity login = Host.launch(new Intent(tab, LogInActivity.class));
		((EditText) view(login, "logIn_PhoneNum")).setText(phone);
		((EditText) view(login, "logIn_Secret")).setText("123456");
		view(login, "logIn_LogIn_Button").performClick();
		assertTrue("logged in", Host.runUntil(
				() -> SharedPrefsHelper.getString(tab, "initiativelyExit", "true").equals("false"), 8000));
	}

	/** A GET of the stand-in server (its state as the app's calls see it), as a JSON object. */
	static JSONObject api(String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example" + pathAndQuery).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}

	/** The lesson of that id as vd_set_list gives it now (the server's counts). */
	static JSONObject lesson(String tag, int id) throws Exception {
		for (int page = 0; ; page++) {
			JSONObject reply = api("/peanut/vd/vd_set_list?page=" + page + "&tag=" + tag + "&support_type=URL%2CCCVIDEO%2CM3U8");
			if (!reply.getString("result").equals("ok")) {
				throw new AssertionError("no lesson " + id + " in " + tag);
			}
			org.json.JSONArray sets = reply.getJSONObject("data").getJSONArray("vd_set_list");
			for (int i = 0; i < sets.length(); i++) {
				org.json.JSONArray list = sets.getJSONObject(i).getJSONArray("vd_list");
				for (int j = 0; j < list.length(); j++) {
					if (list.getJSONObject(j).getInt("vd_id") == id) {
						return list.getJSONObject(j);
					}
				}
			}
		}
	}
}
