/*
 * Sets the due date through DueActivity in two ways and checks where it ends up. Without login, a
 * date picked straight from the due wheels is saved under the shared-preferences key myDueDate.
 * That switches the today tab to its day pager on day 1 and shows the date on the personal tab.
 * Logged in, a date worked out from the last period and a 60-day cycle is also sent to the server
 * and shown in the settings screen. The finally block puts the server's earlier date back.
 */
package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.DueActivity;
import com.pelralia.peanutobstetrics.app.UI.PersonalSettingActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.DUE_WHEELS;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.LMP_WHEELS;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.pick;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The due date, set directly or from the last period and the cycle, kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class DueDateTest {
	@Test
	public void dueDatePickedOnTodayIsSavedAndTodayAndPersonalShowIt() {
		Activity main = Host.start();
		Activity today = TodaySteps.todayTab(main);
		// Without a due date, the today tab shows the set-date view instead of the pager.
		assertEquals(View.VISIBLE, view(today, R.id.todaySetDueDateBack).getVisibility());
		view(today, R.id.todaySetDueDate).performClick();
		Activity due = Host.follow(today, 2000);
		assertTrue(due instanceof DueActivity);

		// The last day the picker offers: 279 days from today, so today is the first day.
		view(due, R.id.dueDateText).performClick();
		// -1 picks the last entry on each wheel.
		pick(DUE_WHEELS, -1, -1, -1).findViewById(R.id.btn_myinfo_sure).performClick();
		String expected = LocalDate.now().plusDays(279).toString();
		assertEquals(expected, ((TextView) view(due, R.id.dueDateText)).getText().toString());
		// Save shows the chosen date on the confirm view; commit then stores it.
		view(due, R.id.dueSaveButton).performClick();
		assertEquals(expected, ((TextView) view(due, R.id.dueConfirmDateText)).getText().toString());
		view(due, R.id.dueCommitButton).performClick();

		assertTrue(due.isFinishing());
		assertEquals(due.getString(R.string.due_set_date_done_text), ShadowToast.getTextOfLatestToast());
		assertEquals(expected, SharedPrefsHelper.getString(due, "myDueDate", ""));
		TodaySteps.comeBack(main);
		ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, view(today, R.id.todaySetDueDateBack).getVisibility());
		// Day 1 is page 0, and the title reads "1" plus the day unit.
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1" + today.getString(R.string.today_title_day), ((TextView) view(today, R.id.title_title)).getText().toString());
		Activity personal = TodaySteps.personalTab(main);
		// The personal tab may fill its texts later, so this polls for up to 3 s.
		assertTrue(Host.runUntil(() -> Host.texts(personal.getWindow().getDecorView()).contains(expected), 3000));
	}

	@Test
	public void loggedInDueDateFromLastPeriodAndCycleReachesTheServer() throws Exception {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity personal = TodaySteps.personalTab(main);
		// The server's due date before the change, kept for the finally block.
		JSONObject before = TodaySteps.server(personal, "/peanut/api/user/getui").getJSONObject("data").getJSONObject("userinfo");
		try {
			TextView shown = (TextView) view(personal, R.id.myAccount_LoggedIn_HavePhone_DueDate);
			// Waits until the personal tab shows the server's date, so that the later change is
			// not mistaken for it.
			assertTrue(Host.runUntil(() -> shown.getText().toString().equals(before.optString("duedate")), 5000));
			view(personal, R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
			Activity settings = Host.follow(personal, 2000);
			assertTrue(settings instanceof PersonalSettingActivity);
			view(settings, R.id.personalSettingDueDateBack).performClick();
			Activity due = Host.follow(settings, 2000);

			// The bottom tab switches to the last-period form and hides the direct-date form.
			view(due, R.id.dueBottomTabText).performClick();
			assertEquals(View.VISIBLE, view(due, R.id.dueBottomContentBack).getVisibility());
			assertEquals(View.GONE, view(due, R.id.dueTopContentBack).getVisibility());
			view(due, R.id.dueLmpDateText).performClick();
			pick(LMP_WHEELS, 0, 0, -1).findViewById(R.id.btn_last_sure).performClick();
			// The picked last-period date is read back from the screen rather than worked out from
			// the wheel positions.
			LocalDate lmp = LocalDate.parse(((TextView) view(due, R.id.dueLmpDateText)).getText());
			view(due, R.id.dueCycleLengthText).performClick();
			// The last entry on the cycle wheel is 60 days.
			pick(new int[] {R.id.wvMenstrualCycle}, -1).findViewById(R.id.dialogDone).performClick();
			assertEquals("60" + due.getString(R.string.unit_day2), ((TextView) view(due, R.id.dueCycleLengthText)).getText().toString());
			// 280 days from the last period, 32 more for a 60-day cycle.
			String expected = lmp.plusDays(312).toString();
			assertEquals(expected, ((TextView) view(due, R.id.dueLmpDueDateText)).getText().toString());

			view(due, R.id.dueSaveButton).performClick();
			view(due, R.id.dueCommitButton).performClick();
			// Commit also sends the date to the server, so finishing may take a while; the wait
			// allows up to 8 s.
			assertTrue(Host.runUntil(due::isFinishing, 8000));
			assertEquals(expected, SharedPrefsHelper.getString(due, "myDueDate", ""));
			// The server now holds the new date as well.
			assertEquals(expected, TodaySteps.server(due, "/peanut/api/user/getui").getJSONObject("data")
					.getJSONObject("userinfo").getString("duedate"));
			TodaySteps.comeBack(settings);
			// Coming back, the settings screen shows the new date.
			assertEquals(expected, ((TextView) view(settings, R.id.personalSettingDueDateText)).getText().toString());
		} finally {
			// Runs even on failure, so the shared stub user keeps its earlier due date for other
			// tests.
			TodaySteps.restoreDueDate(personal, before.getString("duedate"));
		}
	}
}
