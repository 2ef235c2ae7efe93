/*
 * Drives the startup through the stub server and checks what the two startup configs (keys
 * prefixed json. and xml.) decide. They control which tabs exist, which tab opens first, whether
 * the alert shows and where its positive button leads. The tests also cover what happens when
 * either config fails to load. Each test changes the stub with StartArea.change before Host.start,
 * and the After method resets it so no setting leaks into the next test. tabs reads the tab titles
 * on screen, and titles turns string ids into the expected list in the same order.
 */
package com.pelralia.peanutobstetrics.app.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StartArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's rules: which tabs the startup config allows, the alert's once-per-id rule, the splash's fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
	@After
	public void resetServerConfig() {
		// Runs even when a test fails, so a failed test cannot leave hidden tabs or an alert
		// behind for the next one.
		StartArea.change("reset", "1");
	}

	private static List<String> tabs(Activity main) {
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Reads the label inside each tab's indicator view, in tab order.
			titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_title)).getText().toString());
		}
		return titles;
	}

	private static List<String> titles(Activity activity, int... ids) {
		List<String> titles = new ArrayList<>();
		for (int id : ids) {
			titles.add(activity.getString(id));
		}
		return titles;
	}

	@Test
	public void theJsonConfigHidesTheCircleAndConsultTabs() {
		StartArea.change("json.hide_forum", "true");
		Activity main = Host.start();
		// With hide_forum true, the circle tab is missing and the other four keep their order.
		assertEquals(titles(main, R.string.tab_lesson, R.string.tab_today, R.string.tab_consult, R.string.tab_personal), tabs(main));

		// Turning hide_forum off and hide_consult_tab on swaps which tab is missing: circle comes
		// back and consult is gone.
		StartArea.change("json.hide_forum", "false", "json.hide_consult_tab", "true");
		main = Host.start();
		assertEquals(titles(main, R.string.tab_lesson, R.string.tab_today, R.string.tab_circle, R.string.tab_personal), tabs(main));
	}

	@Test
	public void theXmlConfigPicksTheStartTabWithinRange() {
		StartArea.change("xml.startup.tab", "4");
		Activity main = Host.start();
		assertEquals(4, ((TabActivity) main).getTabHost().getCurrentTab());

		StartArea.change("xml.startup.tab", "7");
		main = Host.start();
		// Tab 7 is out of range, so the first tab is used instead.
		assertEquals(0, ((TabActivity) main).getTabHost().getCurrentTab());
	}

	@Test
	public void theAlertShowsOncePerIdUnlessShowOnceSaysAgain() {
		StartArea.change("xml.alert.enabled", "1", "xml.alert.id", "8", "xml.alert.title", "News",
				"xml.alert.positiveText", "Look", "xml.alert.negativeText", "Later");
		Host.start();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		// Dismisses the alert with the negative button; from here on, id 8 is expected to count as
		// already seen.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		Host.start();
		// The latest dialog is still the first one, so the second start built no alert for the
		// same id.
		assertSame("the same id is not shown again", first, ShadowAlertDialog.getLatestAlertDialog());

		// showOnce 1 makes the same id show again on the next start.
		StartArea.change("xml.alert.showOnce", "1");
		Host.start();
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		StartArea.change("xml.alert.showOnce", "0", "xml.alert.id", "9");
		// Taken before the start, so a new dialog can be told apart from the one just shown.
		AlertDialog shownAgain = ShadowAlertDialog.getLatestAlertDialog();
		Host.start();
		assertNotSame("a new id is shown", shownAgain, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theAlertsPositiveOpensABrowserForABrowserCommandOrElseTheDownload() {
		StartArea.change("xml.alert.enabled", "1", "xml.alert.id", "11", "xml.alert.positiveText", "Open",
				"xml.versionInfo.updateCommand", "{\"action\":\"browser\",\"target\":\"https://app.example/app/activity.jsp\"}");
		Activity main = Host.start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The browser command's target becomes the data of the VIEW intent.
		Intent browser = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://app.example/app/activity.jsp", browser.getDataString());

		// With an empty update command, the positive button opens the download page instead.
		StartArea.change("xml.alert.id", "12", "xml.versionInfo.updateCommand", "");
		main = Host.start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://app.example/app/download.jsp", download.getDataString());
	}

	private static Intent nextStarted(Activity activity) {
		// A one-slot array is used because the lambda can only write to an effectively final
		// variable. getNextStartedActivity also removes the intent it returns, so it is polled
		// until one is there or 2000 ms pass; null comes back on timeout.
		Intent[] next = {null};
		Host.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 2000);
		return next[0];
	}

	@Test
	public void withoutTheJsonConfigTheSplashFallsBackToItsDefaults() {
		// Only the startup (json) request fails, so the circle and consult tabs are not added and
		// defaults are stored.
		StartArea.change("fail", "startup");
		Activity main = Host.start();

		assertEquals(titles(main, R.string.tab_lesson, R.string.tab_today, R.string.tab_personal), tabs(main));
		assertEquals("normal", SharedPrefsHelper.getString(main, "startup_consult_btn_type", ""));
		// The default "-" makes sure the key holds an empty string rather than being absent.
		assertEquals("", SharedPrefsHelper.getString(main, "startup_profile_page_url", "-"));
	}

	@Test
	public void withoutTheXmlConfigMainShowsNoCircleConsultOrAlert() {
		// The xml config fails even though it would enable alert 10 and start on tab 2, so none of
		// those settings apply.
		StartArea.change("fail", "startupConfig", "xml.alert.enabled", "1", "xml.alert.id", "10", "xml.startup.tab", "2");
		Activity main = Host.start();

		assertEquals(titles(main, R.string.tab_lesson, R.string.tab_today, R.string.tab_personal), tabs(main));
		assertEquals(0, ((TabActivity) main).getTabHost().getCurrentTab());
		// Null means no alert was built at any point during the run.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
