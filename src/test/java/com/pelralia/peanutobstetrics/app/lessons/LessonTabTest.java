/*
 * Robolectric tests that start the program, take the lesson tab through Lessons.openTab and judge
 * it mostly by the text its views show. They cover the tags, two sets per page, the footer's load
 * more, pull-down reload, thumbnail downloads and the offline copy kept in the preferences. Two
 * tests point the static AppConstants list URLs at an unreachable host, so serverUrlsBack must
 * rebuild them after each test because those fields outlive it. Lookups poll because pages and
 * rows fill in only after the network replies.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The lesson tab, its tags and pages, refresh, load more, and the offline copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class LessonTabTest {

	/**
	 * Runs after every test; without it the offline URLs that one test sets would stay in the
	 * static fields for the next test. The retry test also calls it directly to bring the network
	 * back.
	 */
	@After
	public void serverUrlsBack() {
		AppConstants.VD_TAG_LIST_URL = AppConstants.CONTENT_SERVER + "/peanut/vd/vd_tag_list?";
		AppConstants.VD_SET_LIST_URL = AppConstants.CONTENT_SERVER + "/peanut/vd/vd_set_list?";
	}

	/**
	 * The assertions expect these texts newline-separated in layout order, so one contains check
	 * also checks the tag order.
	 */
	private static String shown(LessonClassificationActivity tab) {
		return Host.texts(tab.getWindow().getDecorView());
	}

	/** The lesson list of the page showing this set title. */
	private static ListView listOf(LessonClassificationActivity tab, String setTitle) {
		ListView[] found = new ListView[1];
		// Several lessonList views exist, one per built tag page; this polls up to 5000 ms for one
		// showing the title, and because the loop does not break, the last match wins.
		Host.runUntil(() -> {
			for (View list : Lessons.views(tab, "lessonList")) {
				if (Host.texts(list).contains(setTitle)) {
					found[0] = (ListView) list;
				}
			}
			return found[0] != null;
		}, 5000);
		// The result of runUntil is ignored above; this check gives a failure that names the
		// missing title.
		if (found[0] == null) throw new AssertionError("no page shows " + setTitle);
		return found[0];
	}

	@Test
	public void theTabShowsTheTagsAndTheFirstPageOfTheDefaultTag() {
		LessonClassificationActivity tab = Lessons.openTab();
		String shown = shown(tab);
		assertTrue(shown, shown.contains("Pregnancy\nDelivery\nNewborn\n"));
		// A tag without lessons is not offered.
		assertFalse(shown, shown.contains("For fathers"));
		// Two sets a page: the third set of the tag comes with the next page.
		assertTrue(shown, shown.contains("First trimester") && shown.contains("Second trimester"));
		// The tag has three sets and a page carries two, so the third set waits for load more.
		assertFalse(shown, shown.contains("Third trimester"));
		assertTrue(shown, shown.contains("Your first weeks\nWhat changes in the first twelve weeks."));
		// The next tag's page is built beside it.
		assertTrue(shown, shown.contains("Giving birth"));
		// The tags are kept for the offline copy.
		assertEquals("3", SharedPrefsHelper.getString(tab, "lesson_category_total", "0"));
		// Titles are kept under zero-based keys, so index 1 holds the second tag shown.
		assertEquals("Delivery", SharedPrefsHelper.getString(tab, "lesson_category_title_1", ""));
		// Each lesson's thumbnail is fetched from the server into the thumbnail folder.
		File thumbnail = new File(AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID, "pregnancy_0_0_0.1");
		assertTrue(Host.runUntil(thumbnail::exists, 5000));
		// The preference gets the file's name once the thumbnail is saved; the offline test waits
		// on the same value before it treats its copy as complete.
		assertTrue(Host.runUntil(() -> SharedPrefsHelper.getString(tab, "pregnancy_vd_thumbnail0_0", "").equals("pregnancy_0_0_0.1"), 5000));
		assertNotNull(((ImageView) Lessons.row(tab, "Your first weeks").findViewById(R.id.lesson_detail_image)).getDrawable());
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilTheServerHasNoMore() {
		LessonClassificationActivity tab = Lessons.openTab();
		ListView list = listOf(tab, "First trimester");
		// The footer is the adapter's last item, at getCount() - 1; getView returns it and the
		// click goes to its first child.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		// The click asks for page 1, which is appended below page 0.
		assertTrue(Host.runUntil(() -> Host.texts(list).contains("Third trimester"), 5000));
		String shown = Host.texts(list);
		assertTrue(shown, shown.contains("First trimester") && shown.contains("Packing the hospital bag"));

		// Page 2 is past the end: errcode 15, told as "no more", and the list stays.
		ShadowToast.reset();
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals(tab.getString(R.string.error_30007), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts(list).contains("Third trimester"));
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		LessonClassificationActivity tab = Lessons.openTab();
		ListView list = listOf(tab, "First trimester");
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		assertTrue(Host.runUntil(() -> Host.texts(list).contains("Third trimester"), 5000));

		// A drag from y 100 to 600 in 50-pixel steps, each event stamped y ms after the down and
		// the up at 700 ms: a 500-pixel pull that starts the list's refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 600; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// The reload replaces the list with page 0 again.
		assertTrue(Host.runUntil(() -> !Host.texts(list).contains("Third trimester"), 5000));
		assertTrue(Host.texts(list).contains("Second trimester"));
	}

	@Test
	public void withoutNetworkTheTabShowsTheCopyOfTheLastLoad() {
		LessonClassificationActivity first = Lessons.openTab();
		// The copy is complete once the thumbnails are in.
		assertTrue(Host.runUntil(() -> SharedPrefsHelper.getString(first, "pregnancy_vd_thumbnail0_0", "").equals("pregnancy_0_0_0.1"), 5000));
		// The next start finds no server.
		AppConstants.VD_TAG_LIST_URL = "https://offline.example/peanut/vd/vd_tag_list?";
		// Both list URLs now point at an unreachable host for the second start.
		AppConstants.VD_SET_LIST_URL = "https://offline.example/peanut/vd/vd_set_list?";
		ShadowToast.reset();
		LessonClassificationActivity tab = Lessons.openTab();
		assertEquals(tab.getString(R.string.toast_no_net), ShadowToast.getTextOfLatestToast());
		String shown = shown(tab);
		assertTrue(shown, shown.contains("Pregnancy\nDelivery\nNewborn\n"));
		assertTrue(shown, shown.contains("First trimester") && shown.contains("The first scan"));
		// The copy holds only page 0 of the last load, so the third set is absent.
		assertFalse(shown, shown.contains("Third trimester"));
	}

	@Test
	public void withoutNetworkOrCopyTheTabOffersToRetry() {
		// Only the tag URL is broken, and this test stored no copy, so the tab has nothing to fall
		// back on.
		AppConstants.VD_TAG_LIST_URL = "https://offline.example/peanut/vd/vd_tag_list?";
		// Host.start is used directly because openTab would fail while waiting for lessons that
		// never come.
		LessonClassificationActivity tab = (LessonClassificationActivity) ((android.app.TabActivity) Host.start()).getLocalActivityManager().getCurrentActivity();
		View noNet = Lessons.view(tab, "noNetBack");
		assertTrue(Host.runUntil(() -> noNet.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, Lessons.view(tab, "lessonContentBack").getVisibility());

		// The network is back: a tap on the picture loads the tags.
		serverUrlsBack();
		Lessons.view(tab, "noNetImage").performClick();
		assertTrue(Host.runUntil(() -> !Lessons.rows(tab).isEmpty(), 8000));
		assertEquals(View.GONE, noNet.getVisibility());
	}
}
