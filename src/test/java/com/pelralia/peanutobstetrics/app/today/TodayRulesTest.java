/*
 * Drives the due date screen and the Today tab through Robolectric and checks the outcome on
 * views, toasts, dialogs and shared preferences, one user path per test. Each test starts the app
 * with Host.start and reaches screens through TodaySteps, which switches tabs, turns wheels and
 * follows the next activity. Waits run on the main looper through Host.runUntil. Expected dates
 * are LocalDate.toString of today plus or minus some days, so every picker range is counted from
 * the day the test runs. Tests that stop StubServer restart it in a finally block so later tests
 * find it running.
 */
package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.LMP_WHEELS;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.DUE_WHEELS;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.pick;
import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the today jobs rest on: dates, pickers, pages, favourites, failures. */
@RunWith(RobolectricTestRunner.class)
public class TodayRulesTest {

	/**
	 * Casts the view found by id to TextView, so a wrong id gives a ClassCastException or a
	 * NullPointerException rather than a failed assertion.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	@Test
	public void pickersOfferTheirRanges() {
		// openDue switches to tab 1, taps the set-due-date button and returns the activity that
		// opens within two seconds.
		Activity due = TodaySteps.openDue(Host.start());
		// The due date: from two weeks ago to 279 days ahead.
		view(due, R.id.dueDateText).performClick();
		// Index 0 on all three wheels is the earliest date the picker offers.
		pick(DUE_WHEELS, 0, 0, 0).findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals(LocalDate.now().minusDays(14).toString(), text(due, R.id.dueDateText));
		view(due, R.id.dueDateText).performClick();
		// In pick, -1 becomes count - 1, so each wheel lands on its last entry, the latest date
		// offered.
		pick(DUE_WHEELS, -1, -1, -1).findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals(LocalDate.now().plusDays(279).toString(), text(due, R.id.dueDateText));
		// The last period: from 294 days ago to today.
		view(due, R.id.dueBottomTabText).performClick();
		// The last-period field is on the bottom tab, so that tab is opened first.
		view(due, R.id.dueLmpDateText).performClick();
		pick(LMP_WHEELS, 0, 0, 0).findViewById(R.id.btn_last_sure).performClick();
		assertEquals(LocalDate.now().minusDays(294).toString(), text(due, R.id.dueLmpDateText));
		view(due, R.id.dueLmpDateText).performClick();
		pick(LMP_WHEELS, -1, -1, -1).findViewById(R.id.btn_last_sure).performClick();
		assertEquals(LocalDate.now().toString(), text(due, R.id.dueLmpDateText));
		// The cycle: 20 to 60 days.
		view(due, R.id.dueCycleLengthText).performClick();
		Dialog cycle = ShadowDialog.getLatestDialog();
		// 41 entries are the values 20 to 60 inclusive: 60 - 20 + 1.
		assertEquals(41, ((WheelView) cycle.findViewById(R.id.wvMenstrualCycle)).getViewAdapter().getCount());
		// Confirming without turning the wheel keeps its first entry, 20 days.
		cycle.findViewById(R.id.dialogDone).performClick();
		assertEquals("20" + due.getString(R.string.unit_day2), text(due, R.id.dueCycleLengthText));
	}

	@Test
	public void dueDateFollowsLastPeriodAndCycleWhicheverComesFirst() {
		Activity due = TodaySteps.openDue(Host.start());
		view(due, R.id.dueBottomTabText).performClick();
		view(due, R.id.dueCycleLengthText).performClick();
		// Index 1 is a 21-day cycle, one more than the first entry.
		pick(new int[] {R.id.wvMenstrualCycle}, 1).findViewById(R.id.dialogDone).performClick();
		// No last period yet: no due date.
		assertEquals("", text(due, R.id.dueLmpDueDateText));
		view(due, R.id.dueLmpDateText).performClick();
		pick(LMP_WHEELS, -1, -1, -1).findViewById(R.id.btn_last_sure).performClick();
		// 280 days after the last period, 7 fewer for a 21-day cycle.
		assertEquals(LocalDate.now().plusDays(273).toString(), text(due, R.id.dueLmpDueDateText));
		view(due, R.id.dueCycleLengthText).performClick();
		// Index 8 gives 20 + 8 = 28 days, where no adjustment applies.
		pick(new int[] {R.id.wvMenstrualCycle}, 8).findViewById(R.id.dialogDone).performClick();
		assertEquals("28" + due.getString(R.string.unit_day2), text(due, R.id.dueCycleLengthText));
		assertEquals(LocalDate.now().plusDays(280).toString(), text(due, R.id.dueLmpDueDateText));
		// The tab on screen decides which date is saved.
		view(due, R.id.dueSaveButton).performClick();
		assertEquals(LocalDate.now().plusDays(280).toString(), text(due, R.id.dueConfirmDateText));
	}

	@Test
	public void savingAsksForADateAndLeavingOffersToSaveIt() {
		Activity main = Host.start();
		Activity due = TodaySteps.openDue(main);
		// With no date picked, saving only shows a toast and leaves the confirm panel hidden.
		view(due, R.id.dueSaveButton).performClick();
		assertEquals(due.getString(R.string.due_please_choose_date), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(due, R.id.dueConfirmBack).getVisibility());

		// Leaving with a date not saved: the dialog offers to save it; "cancel" leaves without.
		view(due, R.id.dueDateText).performClick();
		pick(DUE_WHEELS, -1, -1, -1).findViewById(R.id.btn_myinfo_sure).performClick();
		// The title's left button leaves the screen, which asks first because a date was picked
		// but not saved.
		view(due, R.id.title_btn_left).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The lambda below needs an effectively final variable, and due is reassigned later in
		// this test.
		Activity left = due;
		assertTrue(Host.runUntil(left::isFinishing, 1000));
		// Leaving through cancel writes nothing under myDueDate.
		assertEquals("", SharedPrefsHelper.getString(due, "myDueDate", ""));

		// Again, and "save": the date is shown to confirm; "back" returns to the tabs.
		due = TodaySteps.openDue(main);
		view(due, R.id.dueDateText).performClick();
		pick(DUE_WHEELS, -1, -1, -1).findViewById(R.id.btn_myinfo_sure).performClick();
		// The system back key raises the same dialog as the title button.
		due.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that never holds just runs the looper for 300 ms so the save's posted work
		// completes.
		Host.runUntil(() -> false, 300);
		assertFalse(due.isFinishing());
		assertEquals(View.VISIBLE, view(due, R.id.dueConfirmBack).getVisibility());
		assertEquals(LocalDate.now().plusDays(279).toString(), text(due, R.id.dueConfirmDateText));
		// The retry button hides the confirm panel and shows the tabs again.
		view(due, R.id.dueRetryButton).performClick();
		assertEquals(View.VISIBLE, view(due, R.id.dueContentBack).getVisibility());
		assertEquals(View.GONE, view(due, R.id.dueConfirmBack).getVisibility());
	}

	@Test
	public void aDueDateInThePastOpensTheLastPage() {
		Activity main = Host.start();
		Activity due = TodaySteps.openDue(main);
		// Index 0 on every wheel is a due date 14 days ago, already past.
		TodaySteps.chooseDueDate(due, 0, 0, 0);
		view(due, R.id.dueCommitButton).performClick();
		// Pausing and resuming the main activity lets the Today tab take up the new due date.
		TodaySteps.comeBack(main);
		Activity today = TodaySteps.todayTab(main);
		ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
		String week = today.getString(R.string.today_title_week);
		// 279 is the last page index, so a past due date opens the final page.
		assertEquals(279, pager.getCurrentItem());
		assertEquals("40" + week, text(today, R.id.title_title));
		// The next arrow is hidden on the last page, and the click below leaves the page
		// unchanged.
		assertEquals(View.INVISIBLE, view(today, R.id.title_next).getVisibility());
		view(today, R.id.title_next).performClick();
		assertEquals(279, pager.getCurrentItem());
		view(today, R.id.title_previous).performClick();
		assertEquals(278, pager.getCurrentItem());
		// One page back, the title gives both a week and a day: week 39, day 6.
		assertEquals("39" + week + "6" + today.getString(R.string.today_title_day), text(today, R.id.title_title));
		assertEquals(View.VISIBLE, view(today, R.id.title_next).getVisibility());
		// The page's text arrives from the server, so the test waits up to five seconds for it.
		assertTrue(Host.runUntil(() -> Host.texts(TodaySteps.currentPage(pager)).contains("Week 40: the third trimester"), 5000));
	}

	@Test
	public void favouritesStayInOrderWhenOneInTheMiddleGoes() {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity today = TodaySteps.todayTab(main);
		View page = TodaySteps.loadedPage(today);
		// Each row gives the list's id, the row's index and the view in that row that takes the
		// tap: two articles and one recipe.
		int[][] rows = {{R.id.todayArticleList, 0, R.id.today_suggestion_list_back},
				{R.id.todayArticleList, 1, R.id.today_suggestion_list_back}, {R.id.todayRecipeList, 0, R.id.linearBack}};
		String[] pictures = new String[3];
		String[] titles = new String[3];
		for (int i = 0; i < 3; i++) {
			Activity article = TodaySteps.open(today, page, rows[i][0], rows[i][1], rows[i][2]);
			pictures[i] = article.getIntent().getStringExtra("period_article_pic_name");
			titles[i] = article.getIntent().getStringExtra("period_article_title");
			view(article, R.id.titleFavouriteImage).performClick();
			article.finish();
		}
		Activity middle = TodaySteps.open(today, page, rows[1][0], rows[1][1], rows[1][2]);
		view(middle, R.id.titleFavouriteImage).performClick();

		// Mode 0 is MODE_PRIVATE, the file the app's own preferences use.
		SharedPreferences prefs = middle.getSharedPreferences(middle.getString(R.string.shared_preferences_name), 0);
		// Removing the middle of three favourites leaves two, and the third moves up into slot 1
		// so the slots stay contiguous.
		assertEquals(2, prefs.getInt("favourite_total", 0));
		assertEquals(titles[0], prefs.getString("favourite_0_title", null));
		assertEquals(pictures[0], prefs.getString("favourite_0_image", null));
		assertEquals(titles[2], prefs.getString("favourite_1_title", null));
		assertEquals(pictures[2], prefs.getString("favourite_1_image", null));
		// The saved flag is keyed by picture name, so it identifies each item apart from its slot.
		assertNull(prefs.getString("favourite_" + pictures[1] + "_save", null));
		assertEquals("true", prefs.getString("favourite_" + pictures[2] + "_save", null));
	}

	@Test
	public void todayPageWithoutServerOffersRetry() {
		Activity main = Host.start();
		Activity due = TodaySteps.openDue(main);
		// Wheels at their last entries make the due date 279 days ahead, so today is day 1 of 280.
		TodaySteps.chooseDueDate(due, -1, -1, -1);
		view(due, R.id.dueCommitButton).performClick();
		// Stopped after the commit so the due date is saved before the Today page tries to load.
		StubServer.stop();
		try {
			TodaySteps.comeBack(main);
			Activity today = TodaySteps.todayTab(main);
			ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
			// Allows up to eight seconds for the request to fail and the no-network panel to
			// replace the content.
			assertTrue(Host.runUntil(() -> TodaySteps.currentPage(pager).findViewById(R.id.todayNoNetBack).getVisibility() == View.VISIBLE, 8000));
			assertEquals(View.GONE, TodaySteps.currentPage(pager).findViewById(R.id.todayContentBack).getVisibility());
		} finally {
			StubServer.start();
		}
		// The tab and pager are looked up again, since the variables inside the try are out of
		// scope here.
		Activity today = TodaySteps.todayTab(main);
		ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
		// Tapping the no-network image asks for the page again, now with the server back.
		TodaySteps.currentPage(pager).findViewById(R.id.todayNoNetImage).performClick();
		// Due 279 days ahead means the first day of the pregnancy, week 1, day 1.
		assertTrue(Host.runUntil(() -> Host.texts(TodaySteps.currentPage(pager)).contains("Week 1, day 1: the first weeks"), 5000));
	}

	@Test
	public void dueDateUpdateOnANetworkFailureStaysToBeSentAgain() {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity personal = TodaySteps.personalTab(main);
		TextView shown = (TextView) view(personal, R.id.myAccount_LoggedIn_HavePhone_DueDate);
		// The due date shown here comes from the server, so a non-empty text means the user's data
		// has loaded.
		assertTrue(Host.runUntil(() -> shown.getText().length() > 0, 5000));
		view(personal, R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
		// The view tapped above opens the settings screen, and Host.follow waits up to two seconds
		// for it.
		Activity settings = Host.follow(personal, 2000);
		view(settings, R.id.personalSettingDueDateBack).performClick();
		Activity due = Host.follow(settings, 2000);
		TodaySteps.chooseDueDate(due, -1, -1, -1);
		StubServer.stop();
		try {
			view(due, R.id.dueCommitButton).performClick();
			// The failed request can take a while to report, so the wait for the no-network toast
			// runs up to 15 seconds.
			assertTrue(Host.runUntil(() -> due.getString(R.string.toast_no_net).equals(ShadowToast.getTextOfLatestToast()), 15000));
			assertFalse(due.isFinishing());
			assertEquals(View.VISIBLE, view(due, R.id.dueCommitButton).getVisibility());
			// The new date is already in local preferences although the server never received it,
			// and the screen stays open with the commit button for another try.
			assertEquals(LocalDate.now().plusDays(279).toString(), SharedPrefsHelper.getString(due, "myDueDate", ""));
		} finally {
			StubServer.start();
		}
	}
}
