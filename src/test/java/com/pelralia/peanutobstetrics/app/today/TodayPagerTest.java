package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One page per day from the due date; arrows, swipe, back to today; each page's content and pictures. */
@RunWith(RobolectricTestRunner.class)
public class TodayPagerTest {

	private static String title(Activity today) {
		return ((TextView) view(today, R.id.title_title)).getText().toString();
	}

	private static boolean pageShows(ViewPager pager, String text) {
		View page = TodaySteps.currentPage(pager);
		return page != null && Host.texts(page).contains(text);
	}

	/** Draws a frame of the pager's scroll (the host draws none): true once it rests on its page. */
	private static boolean frame(ViewPager pager) {
		pager.computeScroll();
		return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
	}

	@Test
	public void pagesFollowTheDaysWithArrowsSwipeAndBackToToday() {
		Activity main = Host.start();
		Activity today = TodaySteps.todayTab(main);
		// A due date 279 days ahead: today is the first day of the pregnancy, the pager's first page.
		Activity due = TodaySteps.openDue(main);
		TodaySteps.chooseDueDate(due, -1, -1, -1);
		view(due, R.id.dueCommitButton).performClick();
		TodaySteps.comeBack(main);

		ViewPager pager = (ViewPager) view(today, R.id.today_fragment_container);
		String day = today.getString(R.string.today_title_day);
		String week = today.getString(R.string.today_title_week);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1" + day, title(today));
		assertEquals(View.INVISIBLE, view(today, R.id.title_previous).getVisibility());
		assertEquals(View.INVISIBLE, view(today, R.id.title_btn_left).getVisibility());
		assertTrue(Host.runUntil(() -> pageShows(pager, "Week 1, day 1: the first weeks"), 5000));
		// The pictures of the day are downloaded where the lists read them.
		File folder = new File(AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID + AppConstants.TODAY_PATH);
		assertTrue(Host.runUntil(() -> new File(folder, "today_article_1_0.1").length() > 0
				&& new File(folder, "today_recipe_1_1.1").length() > 0, 5000));

		view(today, R.id.title_next).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2" + day, title(today));
		assertEquals(View.VISIBLE, view(today, R.id.title_btn_left).getVisibility());
		assertEquals(View.VISIBLE, view(today, R.id.title_previous).getVisibility());
		assertTrue(Host.runUntil(() -> pageShows(pager, "Morning sickness, day 2"), 5000));

		// A swipe to the left, once the pager has scrolled to the page, shows the next day.
		assertTrue(Host.runUntil(() -> frame(pager), 2000));
		assertTrue(pager.beginFakeDrag());
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		assertTrue(Host.runUntil(() -> pager.getCurrentItem() == 2, 2000));
		assertEquals("3" + day, title(today));

		for (int i = 3; i <= 7; i++) {
			view(today, R.id.title_next).performClick();
		}
		assertEquals("1" + week + "1" + day, title(today));
		assertTrue(Host.runUntil(() -> pageShows(pager, "Folic acid in week 2"), 5000));

		view(today, R.id.title_btn_left).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("1" + day, title(today));
		assertNotNull(TodaySteps.currentPage(pager));
	}
}
