package com.pelralia.peanutobstetrics.app.account;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.user.Password;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.umeng.socialize.controller.SocialService;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.AccountArea;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account steps several tests take, each through the app's own screens. */
public final class Steps {
	private static final Random random = new Random();

	private Steps() {
	}

	/** A phone number no user of the running server has yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The udid the app sends with every call (CommonParam). */
	public static String udid() {
		return Uri.parse("http://x/?" + CommonParam.commonParam()).getQueryParameter("udid");
	}

	/** This device's report to the server (user/updev) from since on, by the user userid ("": none), waiting for it. */
	public static JSONObject deviceReport(long since, String userid) throws Exception {
		JSONObject[] report = {null};
		assertTrue("device report", Host.runUntil(() -> {
			try {
				String device = AccountArea.device(udid());
				report[0] = device == null ? null : new JSONObject(device);
				return report[0] != null && report[0].getLong("time") >= since && report[0].getString("userid").equals(userid);
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		return report[0];
	}

	public static String pref(Context context, String key) {
		return SharedPrefsHelper.getString(context, key, "");
	}

	/** The personal tab, shown afresh (another tab first, then it), so it resumes as on a return to it. */
	public static Activity personal(Activity main) {
		Host.tab(main, 0);
		Activity shown = ((TabActivity) main).getLocalActivityManager().getActivity(main.getString(R.string.tab_personal));
		ListAdapter before = shown == null ? null : ((ListView) shown.findViewById(R.id.personalFunctionListView_Above)).getAdapter();
		Activity personal = Host.tab(main, -1);
		// The tab renders its rows afresh; logged in, once the server has answered (user/getui).
		ListView rows = personal.findViewById(R.id.personalFunctionListView_Above);
		assertTrue("personal tab shown", Host.runUntil(() -> rows.getAdapter() != null && rows.getAdapter() != before, 5000));
		return personal;
	}

	/** The rows of the personal tab's two lists as their adapter makes them, in order. */
	public static List<View> rows(Activity personal) {
		List<View> rows = new ArrayList<>();
		for (int id : new int[] {R.id.personalFunctionListView_Above, R.id.personalFunctionListView_Below}) {
			ListView list = personal.findViewById(id);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	/** The titles of the personal tab's rows, in order. */
	public static List<String> rowTitles(Activity personal) {
		List<String> titles = new ArrayList<>();
		for (View row : rows(personal)) {
			titles.add(((TextView) row.findViewById(R.id.personalItem_Title)).getText().toString());
		}
		return titles;
	}

	/** The visibility of the red point on the personal tab's row with that title. */
	public static int redPoint(Activity personal, int titleId) {
		for (View row : rows(personal)) {
			if (((TextView) row.findViewById(R.id.personalItem_Title)).getText().toString().equals(personal.getString(titleId))) {
				return row.findViewById(R.id.personalItem_RedPoint).getVisibility();
			}
		}
		throw new AssertionError("no row " + personal.getString(titleId) + " in " + rowTitles(personal));
	}

	/** Taps the personal tab's row with that title and returns the screen it opens (null if none). */
	public static Activity openRow(Activity personal, int titleId) {
		String title = personal.getString(titleId);
		for (View row : rows(personal)) {
			if (((TextView) row.findViewById(R.id.personalItem_Title)).getText().toString().equals(title)) {
				row.findViewById(R.id.personalItem_Back).performClick();
				return Host.follow(personal, 2000);
			}
		}
		throw new AssertionError("no row " + title + " in " + rowTitles(personal));
	}

	/** From the personal tab's logged-out header to the login screen. */
	public static Activity logInScreen(Activity main) {
		Activity personal = personal(main);
		personal.findViewById(R.id.myAccount_NotLoggedIn_Back).performClick();
		return Host.follow(personal, 2000);
	}

	/** Logs in with phone and password on the login screen; returns the personal tab afterwards. */
	public static Activity logIn(Activity main, String phone, String password) {
		Activity login = logInScreen(main);
		type(login, R.id.logIn_PhoneNum, phone);
		type(login, R.id.logIn_Secret, password);
		login.findViewById(R.id.logIn_LogIn_Button).performClick();
		assertTrue("logged in", Host.runUntil(login::isFinishing, 8000));
		return personal(main);
	}

	/** Signs in with WeChat as a new WeChat user with that nickname; returns the personal tab afterwards. */
	public static Activity weChat(Activity main, String nickname) {
		Activity login = logInScreen(main);
		String unionid = "u" + Long.toHexString(random.nextLong());
		SocialService.signInAs(unionid, "o" + unionid, nickname, "");
		login.findViewById(R.id.logIn_Wechat_LogIn).performClick();
		assertTrue("signed in", Host.runUntil(login::isFinishing, 8000));
		return personal(main);
	}

	/**
	 * Registers phone with password at the running server as another device would (vc/get,
	 * vc/verify, user/regist), for tests that need a user who exists already.
	 */
	public static void registerOnServer(String phone, String password) throws Exception {
		StubServer.start();
		String api = "https://api.example/peanut/api/";
		JSONObject code = new JSONObject(call(api + "vc/get?type=mb&usefor=regist&target=" + phone, null));
		String vcid = code.getJSONObject("data").getString("vcid");
		call(api + "vc/verify?usefor=regist&codeid=" + vcid + "&code=" + StubServer.lastCode(phone), null);
		JSONObject body = new JSONObject().put("password", Password.preEncrypt(password));
		JSONObject user = new JSONObject(call(api + "user/regist?type=mb&regstr=" + URLEncoder.encode(phone, "UTF-8"), body.toString()));
		assertEquals(user.toString(), "ok", user.getString("result"));
	}

	/** The user as the server knows it (user/getui with the app's token), as JSON userinfo. */
	public static JSONObject serverUser(Context context) throws Exception {
		JSONObject reply = new JSONObject(call("https://api.example/peanut/api/user/getui?access=" + pref(context, "token")
				+ "&userid=" + pref(context, "userid"), null));
		return reply.getJSONObject("data").getJSONObject("userinfo");
	}

	/** The server's answer to a login with phone and password (user/login), as JSON. */
	public static JSONObject serverLogIn(String phone, String password) throws Exception {
		JSONObject body = new JSONObject().put("password", Password.preEncrypt(password));
		return new JSONObject(call("https://api.example/peanut/api/user/login?userstr=" + phone, body.toString()));
	}

	/** POSTs the JSON body to the server as another device would; its answer as JSON. */
	public static JSONObject post(String url, JSONObject body) throws Exception {
		return new JSONObject(call(url, body.toString()));
	}

	private static String call(String url, String jsonBody) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (jsonBody != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
