/*
 * Robolectric tests of the M3U8 path: a lesson row starts SampleChooserActivity, which is already
 * finishing once it has started PlayerActivity, and open launches the player with a controller so
 * tests can pause, resume and stop it. They check playback and its self-hiding controls, the
 * signed URL, one-way votes against the server's counts, retries after a failing stream, and the
 * points that a share and a watched lesson bring. ExoPlayer.failPrepareWith is a static switch, so
 * the After method clears it for later tests.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlayer;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.exodemo.PlayerActivity;
import com.pelralia.peanutobstetrics.app.exodemo.SampleChooserActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An M3U8 lesson goes through SampleChooserActivity to the ExoPlayer screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class M3u8PlayerTest {

	@After
	public void playerWorksAgain() {
		ExoPlayer.failPrepareWith(null);
	}

	private static ActivityController<PlayerActivity> open(LessonClassificationActivity tab, String title) {
		Lessons.row(tab, title).performClick();
		Activity chooser = Host.follow(tab, 3000);
		assertTrue(chooser instanceof SampleChooserActivity);
		assertTrue(chooser.isFinishing());
		return Lessons.follow(chooser, 3000);
	}

	/**
	 * Returns the player's state text; the tests wait for it to end with ready.
	 */
	private static String state(Activity player) {
		return ((TextView) Lessons.view(player, "player_state_view")).getText().toString();
	}

	@Test
	public void theLessonPlaysWithItsControls() {
		PlayerActivity player = open(Lessons.openTab(), "The first scan").get();
		assertEquals("https://video.example/vd/hls/103.m3u8", player.getIntent().getDataString());
		assertEquals("The first scan", Lessons.text(player, "title_title"));
		assertEquals("9 said so", Lessons.text(player, "detailExoVideoUsefulNum"));
		assertTrue(Host.runUntil(() -> state(player).endsWith("ready"), 5000));
		// The controls show by themselves on the first ready, with a moving position.
		assertTrue(Lessons.view(player, "pause") != null);
		// Waits for the position to reach three seconds of the one-minute stream, which shows that
		// playback advances.
		assertTrue(Host.runUntil(() -> Lessons.text(player, "time_current").equals("00:03"), 5000));
		assertEquals("01:00", Lessons.text(player, "time"));
		Lessons.view(player, "pause").performClick();
		// The controls hide five seconds after the first ready, whatever was tapped since; a tap
		// on the video shows them again, still at the paused position.
		assertTrue(Host.runUntil(() -> Lessons.view(player, "pause") == null, 8000));
		// A condition that never holds just lets 2000 ms pass, time in which a playing stream
		// would move past 00:03.
		Host.runUntil(() -> false, 2000);
		View video = Lessons.view(player, "root");
		// A single down event at the centre of the video is enough to show the controls again.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, video.getWidth() / 2, video.getHeight() / 2, 0));
		assertTrue(Lessons.view(player, "pause") != null);
		assertEquals("00:03", Lessons.text(player, "time_current"));

		Lessons.view(player, "changeScreenButton").performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

		// The handout opens in the browser.
		Lessons.view(player, "detailExoVideoHandoutBack").performClick();
		Intent browser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://video.example/vd/slides/103.html", browser.getDataString());

		Lessons.view(player, "playerBackButton").performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void votesGoOneWayAndASwitchMovesTheVoteOnTheServer() throws Exception {
		// The counts are read first because the checks below are relative to what the server holds
		// before this test votes.
		JSONObject before = Lessons.lesson("pregnancy", 105);
		int useful = before.getInt("vd_useful");
		int useless = before.getInt("vd_unuseful");
		PlayerActivity player = open(Lessons.openTab(), "Feeling the baby move").get();
		// This lesson needs a signature: the player gets its URL signed with the time.
		String url = player.getIntent().getDataString();
		// t is a time in whole seconds and sig is 32 lowercase hex digits.
		assertTrue(url, url.matches("https://video\\.example/vd/hls/105\\.m3u8\\?t=\\d+&sig=[0-9a-f]{32}"));
		long t = Long.parseLong(player.getIntent().getData().getQueryParameter("t"));
		// t is compared in seconds with the current time and must differ from it by less than a
		// minute.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - t) < 60);
		View usefulButton = Lessons.view(player, "detailExoVideoUsefulBack");
		usefulButton.performClick();
		// A second tap on the same vote changes nothing, so the count rises by only one.
		usefulButton.performClick();
		assertEquals((useful + 1) + " said so", Lessons.text(player, "detailExoVideoUsefulNum"));
		assertTrue(Host.runUntil(() -> count(105, "vd_useful") == useful + 1, 5000));

		// Switching to useless moves the vote: the useful count drops back and the useless count
		// rises by one, both on screen and on the server.
		Lessons.view(player, "detailExoVideoUselessBack").performClick();
		assertEquals(useful + " said so", Lessons.text(player, "detailExoVideoUsefulNum"));
		assertEquals((useless + 1) + " said so", Lessons.text(player, "detailExoVideoUselessNum"));
		assertTrue(Host.runUntil(() -> count(105, "vd_unuseful") == useless + 1 && count(105, "vd_useful") == useful, 5000));
		// This screen keeps no vote in the preferences.
		assertNull(SharedPrefsHelper.getString(player, "videoUseful105", null));
	}

	/**
	 * Wraps the checked exceptions of Lessons.lesson so that the runUntil lambdas can call it.
	 */
	private static int count(int id, String key) {
		try {
			return Lessons.lesson("pregnancy", id).getInt(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aFailingStreamIsRetriedThenOffersARefresh() {
		// From here on, every prepare fails until the switch is cleared.
		ExoPlayer.failPrepareWith(new IOException("stream unavailable"));
		ShadowToast.reset();
		PlayerActivity player = open(Lessons.openTab(), "The first scan").get();
		View failView = Lessons.view(player, "detailExoVideoFailBack");
		// Five retries a second apart, then the refresh picture and a toast.
		assertTrue(Host.runUntil(() -> failView.getVisibility() == View.VISIBLE, 60000));
		assertEquals(player.getString(R.string.toast_play_video_fail), ShadowToast.getTextOfLatestToast());

		// The switch is cleared first so that the prepare started by the refresh tap succeeds.
		ExoPlayer.failPrepareWith(null);
		Lessons.view(player, "detailExoVideoFailImage").performClick();
		assertTrue(Host.runUntil(() -> state(player).endsWith("ready"), 30000));
		assertEquals(View.GONE, failView.getVisibility());
	}

	@Test
	public void aShareAndTheWatchedLessonEarnPoints() throws Exception {
		// A fresh account makes the totals predictable: a total of 25 after 5 points for the share
		// means the account started with 20.
		String phone = Lessons.newAccount();
		LessonClassificationActivity tab = Lessons.openTab();
		Lessons.logIn(tab, phone);
		ActivityController<PlayerActivity> controller = open(tab, "The first scan");
		// The title bar's right button starts the share; its points toast comes only after the
		// screen is paused and resumed.
		Lessons.view(controller.get(), "title_btn_right").performClick();
		// Lets 300 ms pass so that the share has started before the toast is reset.
		Host.runUntil(() -> false, 300);
		ShadowToast.reset();
		controller.pause().resume();
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("Shared: +5 points, 25 in all", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Stopping the player earns the watch points: 25 + 2 = 27.
		controller.pause().stop();
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("Watched a lesson: +2 points, 27 in all", ShadowToast.getTextOfLatestToast());
	}
}
