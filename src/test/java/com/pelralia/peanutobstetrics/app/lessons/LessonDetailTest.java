/*
 * Robolectric tests of the lesson detail screen on a 360dp by 1200dp screen configuration. open
 * taps a lesson's row in the lessons tab and returns the controller of the detail activity that
 * follows. The tests compare the shown counts with the server's lesson data, read through
 * Lessons.lesson. They also check the votes kept in shared preferences, the handout's slides page,
 * and the points toasts that sharing and leaving earn.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonDetailCannotPlayVideoActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonSlideActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson detail screen of a web lesson (URL): preview, description, votes, handout, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LessonDetailTest {

	/**
	 * Returning the controller rather than the activity lets a test pause, resume and destroy the
	 * screen itself.
	 */
	private static ActivityController<LessonDetailCannotPlayVideoActivity> open(LessonClassificationActivity tab, String title) {
		Lessons.row(tab, title).performClick();
		return Lessons.follow(tab, 3000);
	}

	@Test
	public void theDetailShowsTheLessonWithItsPreview() {
		LessonDetailCannotPlayVideoActivity detail = open(Lessons.openTab(), "Your first weeks").get();
		assertEquals("Your first weeks", Lessons.text(detail, "title_title"));
		assertEquals("120 said so", Lessons.text(detail, "detailVideoUsefulNum"));
		assertEquals("3 said so", Lessons.text(detail, "detailVideoUselessNum"));
		// Host.texts joins the visible texts one per line in view-tree order, so each label must
		// come directly before its value.
		String shown = Host.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Length\n8 minutes\nTeacher\nDr. Lin, obstetrician\n"));
		assertEquals(View.VISIBLE, Lessons.view(detail, "detailVideoHandoutBack").getVisibility());
		// The preview is the lesson's screenshot, fetched from the server (160x90).
		ImageView preview = (ImageView) Lessons.view(detail, "lessonDetailVideoImage");
		// The image arrives asynchronously, so the check waits for a bitmap of the screenshot's
		// 160-pixel width rather than for any drawable.
		assertTrue(Host.runUntil(() -> {
			Drawable d = preview.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 160;
		}, 5000));
		assertEquals(90, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void votesToggleOnScreenInPrefsAndOnTheServer() throws Exception {
		// The counts are read from the server first, so the expected values are relative and hold
		// whatever earlier votes left.
		JSONObject before = Lessons.lesson("pregnancy", 101);
		int useful = before.getInt("vd_useful");
		int useless = before.getInt("vd_unuseful");
		LessonDetailCannotPlayVideoActivity detail = open(Lessons.openTab(), "Your first weeks").get();
		View usefulButton = Lessons.view(detail, "detailVideoUsefulBack");
		View uselessButton = Lessons.view(detail, "detailVideoUselessBack");

		usefulButton.performClick();
		// The count on screen changes at once, before any reply from the server.
		assertEquals((useful + 1) + " said so", Lessons.text(detail, "detailVideoUsefulNum"));
		assertEquals("1", SharedPrefsHelper.getString(detail, "videoUseful101", ""));
		// count re-reads the lesson from the server on each poll, so this waits until the vote has
		// reached the server.
		assertTrue(Host.runUntil(() -> count(101, "vd_useful") == useful + 1, 5000));

		// Useless instead: the useful mark goes, on screen and (one vote a voter) on the server.
		uselessButton.performClick();
		assertEquals(useful + " said so", Lessons.text(detail, "detailVideoUsefulNum"));
		assertEquals((useless + 1) + " said so", Lessons.text(detail, "detailVideoUselessNum"));
		// The pref named videoUseful plus the lesson id holds 1 for useful, -1 for useless and 0
		// for no vote.
		assertEquals("-1", SharedPrefsHelper.getString(detail, "videoUseful101", ""));
		assertTrue(Host.runUntil(() -> count(101, "vd_unuseful") == useless + 1 && count(101, "vd_useful") == useful, 5000));

		// A second tap takes the mark back.
		uselessButton.performClick();
		assertEquals(useless + " said so", Lessons.text(detail, "detailVideoUselessNum"));
		assertEquals("0", SharedPrefsHelper.getString(detail, "videoUseful101", ""));
		assertTrue(Host.runUntil(() -> count(101, "vd_unuseful") == useless, 5000));
	}

	/**
	 * Wraps the checked exceptions of Lessons.lesson in AssertionError, so count can be called
	 * inside a runUntil condition.
	 */
	private static int count(int id, String key) {
		try {
			return Lessons.lesson("pregnancy", id).getInt(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void countsFrom10000OnAreShownInTenThousandsAndNoHandoutWithoutSlides() {
		LessonDetailCannotPlayVideoActivity detail = open(Lessons.openTab(), "Eating for two").get();
		// 12345 is cut, not rounded, to 1.2 ten-thousands.
		assertEquals("1.2 × 10,000 said so", Lessons.text(detail, "detailVideoUsefulNum"));
		// A count below 10000 stays a plain number.
		assertEquals("27 said so", Lessons.text(detail, "detailVideoUselessNum"));
		// The button is INVISIBLE rather than GONE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, Lessons.view(detail, "detailVideoHandoutBack").getVisibility());
	}

	@Test
	public void theHandoutOpensTheSlidesPage() {
		LessonDetailCannotPlayVideoActivity detail = open(Lessons.openTab(), "Your first weeks").get();
		Lessons.view(detail, "detailVideoHandoutBack").performClick();
		// The handout starts LessonSlideActivity, which Host.follow launches.
		LessonSlideActivity slides = (LessonSlideActivity) Host.follow(detail, 3000);
		assertEquals("Handout", Lessons.text(slides, "title_title"));
		WebView web = (WebView) Lessons.view(slides, "webView");
		assertEquals("https://video.example/vd/slides/101.html", shadowOf(web).getLastLoadedUrl());
		Lessons.view(slides, "title_btn_left").performClick();
		// The left title button must finish the slides page.
		assertTrue(slides.isFinishing());
	}

	@Test
	public void aShareAndTheWatchedLessonEarnPoints() throws Exception {
		// A new account, so the totals in the toasts (20 plus 5, then 25 plus 2) do not depend on
		// earlier tests.
		String phone = Lessons.newAccount();
		LessonClassificationActivity tab = Lessons.openTab();
		Lessons.logIn(tab, phone);
		ActivityController<LessonDetailCannotPlayVideoActivity> controller = open(tab, "Your first weeks");
		LessonDetailCannotPlayVideoActivity detail = controller.get();

		// The share stand-in opens nothing and reports the share done; back on the screen, the
		// share is reported to the server, which gives its points.
		Lessons.view(detail, "title_btn_right").performClick();
		// Runs the looper for 300 ms with a condition that never holds, only to let the tap's
		// effects play out.
		Host.runUntil(() -> false, 300);
		ShadowToast.reset();
		// Pausing and then resuming plays the part of coming back to the screen after sharing.
		controller.pause().resume();
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("Shared: +5 points, 25 in all", ShadowToast.getTextOfLatestToast());

		// Leaving the screen reports the watched lesson.
		ShadowToast.reset();
		// Runs the full pause, stop and destroy sequence that leaving the screen brings.
		controller.pause().stop().destroy();
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("Watched a lesson: +2 points, 27 in all", ShadowToast.getTextOfLatestToast());
	}
}
