/*
 * Robolectric tests of what the app does from launch: the main tabs, the startup alert, badges and
 * the device report, checked against StubServer and the config set through StartArea. Each test
 * changes the config first, then starts the app and runs it with Host.runUntil until the expected
 * state appears. That order matters: a config change made after start does not reach the launch it
 * is meant for. resetServerConfig restores the shared config after each test.
 */
package com.pelralia.peanutobstetrics.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.ApplistAlertActivity;
import com.pelralia.peanutobstetrics.app.UI.CircleActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.MainActivity;
import com.pelralia.peanutobstetrics.app.UI.PersonalActivity;
import com.pelralia.peanutobstetrics.app.UI.TodayActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StartArea;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's jobs, from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@After
	public void resetServerConfig() {
		StartArea.change("reset", "1");
	}

	@Test
	public void startOpensMainWithEveryTabTheConfigAllows() {
		Activity main = Host.start();

		assertTrue(main instanceof MainActivity);
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		List<String> titles = new ArrayList<>();
		// Titles are read from each tab view's tab_title in tab order, then compared with the five
		// expected titles.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_title)).getText().toString());
		}
		assertEquals(List.of(main.getString(R.string.tab_lesson), main.getString(R.string.tab_today),
				main.getString(R.string.tab_circle), main.getString(R.string.tab_consult),
				main.getString(R.string.tab_personal)), titles);
		Class<?>[] screens = {LessonClassificationActivity.class, TodayActivity.class, CircleActivity.class,
				ConsultActivity.class, PersonalActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Host.tab(main, i) switches to tab i and returns the activity shown there; each tab
			// must host the screen at the same index.
			assertEquals(screens[i], Host.tab(main, i).getClass());
		}
		// The JSON config's pages and items are kept for the personal tab.
		assertEquals("https://app.example/app/profile.jsp", Steps.pref(main, "startup_profile_page_url"));
		// Prefs hold strings, so the boolean item is stored as "false".
		assertEquals("false", Steps.pref(main, "startup_hide_activity_item"));
	}

	@Test
	public void alertPositiveOpensItsPageAndNegativeDismisses() throws Exception {
		// The command run by the alert's positive button: open a web page, with a title,
		// description and sharing switched on in extra.
		String command = new JSONObject().put("action", "webview").put("target", "https://app.example/app/activity.jsp")
				.put("extra", new JSONObject().put("title", "Spring days").put("desc", "Earn points").put("share_enabled", "1"))
				.toString();
		// Alert fields and the command go into the config before start; the command goes in as
		// versionInfo.updateCommand.
		StartArea.change("xml.alert.enabled", "1", "xml.alert.id", "5", "xml.alert.title", "Spring days",
				"xml.alert.message", "Share and earn points", "xml.alert.positiveText", "Look",
				"xml.alert.negativeText", "Later", "xml.versionInfo.updateCommand", command);
		Activity main = Host.start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Share and earn points", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity page = Host.follow(main, 2000);

		assertTrue(page instanceof ApplistAlertActivity);
		assertFalse(alert.isShowing());
		assertEquals("Spring days", ((TextView) page.findViewById(R.id.title_title)).getText().toString());
		WebView webView = page.findViewById(R.id.webView);
		String url = shadowOf(webView).getLastLoadedUrl();
		// Only the prefix is checked: the target URL followed by appname as its first query
		// parameter.
		assertTrue(url, url.startsWith("https://app.example/app/activity.jsp?appname=peanutpregnant&"));
		// Once the page has loaded (the WebView's part), its share button shares it.
		List<String> shared = new ArrayList<>();
		// Registers a listener on the share controller for that key. Each finished share is
		// recorded as "platform code content" so the test can check it.
		com.umeng.socialize.controller.a_2.a("com.umeng.share").a(new SocializeListeners.SnsPostListener() {
			@Override
			public void a() {
			}

			@Override
			public void a(q platform, int code, az entity) {
				shared.add(platform + " " + code + " " + entity.shareContent);
			}
		});
		// Robolectric's WebView does not load pages, so onPageFinished is called directly before
		// the share button is checked.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		View share = page.findViewById(R.id.title_btn_right);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Host.runUntil(() -> !shared.isEmpty(), 1000);
		// Exactly one share: platform WEIXIN, code 200, and the extra's desc as the shared text.
		assertEquals(List.of("WEIXIN 200 Earn points"), shared);

		// The next alert (another id): its negative button only dismisses it.
		StartArea.change("xml.alert.id", "6");
		Activity again = Host.start();
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(next != alert && next.isShowing());
		next.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.runUntil(() -> !next.isShowing(), 1000);
		assertFalse(next.isShowing());
		// The negative button starts no activity.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void badgesShowOnThePersonalTabAndItsRows() {
		Activity main = Host.start();
		Steps.logIn(main, "13800000001", "123456");
		// Back in the app later: Main asks for the badge sum again.
		Host.leaveAndReturn(main);
		// Index 4 is the personal tab, the fifth in the order checked above. Its icon changes to
		// the red-point drawable once the badge sum arrives.
		ImageView personalIcon = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).findViewById(R.id.tab_icon);
		assertTrue(Host.runUntil(() -> shadowOf(personalIcon.getDrawable()).getCreatedFromResId() == R.drawable.tab_btn_personal_red_point, 5000));

		Activity personal = Steps.personal(main);
		assertEquals(View.VISIBLE, Steps.redPoint(personal, R.string.personal_consultation_record));
		assertEquals(View.VISIBLE, Steps.redPoint(personal, R.string.personal_discount));
	}

	@Test
	public void aResumeBeforePushRegistrationStillReportsTheDevice() throws Exception {
		// Android brings the app back on the login screen after its process was ended: no splash
		// and no MainActivity have registered the device for push yet.
		long since = java.time.Instant.now().toEpochMilli();
		// The server is started here because this test launches LogInActivity directly instead of
		// calling Host.start.
		StubServer.start();
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
		JSONObject device = Steps.deviceReport(since, "");

		// The report is sent even though no push registration has run; its pushid is empty.
		assertEquals("", device.getString("pushid"));
		assertEquals("cn.360", device.getString("market"));
	}

	@Test
	public void firstResumeReportsTheDeviceAndFetchesBaseInfo() throws Exception {
		long since = java.time.Instant.now().toEpochMilli();
		Activity main = Host.start();
		JSONObject device = Steps.deviceReport(since, "");
		assertEquals(XGPushConfig.getToken(main), device.getString("pushid"));
		String clientId = PushManager.getInstance().getClientid(main);
		// getClientid may return null, and the report then carries an empty string.
		assertEquals(clientId == null ? "" : clientId, device.getString("clientid"));
		assertEquals("cn.360", device.getString("market"));
		// Logged out, the report has an empty userid.
		assertEquals("", device.getString("userid"));

		// Logged out, the base info (fetched again 3 s later) is refused. A returning user: the first
		// resume after coming back fetches it, here the consult still waiting for its call.
		Host.runUntil(() -> false, 3500);
		Steps.logIn(main, "13800000001", "123456");
		// Logging in does not fetch base info by itself, so unstableOrderId is still empty.
		assertEquals("", Steps.pref(main, "unstableOrderId"));
		Host.leaveAndReturn(main);
		// After leaving and returning, base info arrives with the waiting consult c1001, and
		// newestUnstable is set.
		assertTrue(Host.runUntil(() -> Steps.pref(main, "unstableOrderId").equals("c1001"), 5000));
		assertEquals("true", Steps.pref(main, "newestUnstable"));
	}
}
