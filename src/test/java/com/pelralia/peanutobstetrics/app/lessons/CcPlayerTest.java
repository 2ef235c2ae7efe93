/*
 * Robolectric tests of the video lesson player. open taps a lesson's row in the lessons tab,
 * follows the MediaPlayActivity this starts and checks its title. The tests then poll the player's
 * views through Host.runUntil for duration, play position, buffering and subtitles, and drive the
 * drop-down menus through pick. failPrepareWith is given a value before a player opens and is set
 * back to null after every test.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelralia.peanutobstetrics.app.CCVideo.Play.MediaPlayActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A CC video lesson plays in MediaPlayActivity over the CC player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CcPlayerTest {

	@After
	public void playerWorksAgain() {
		// Runs after every test and replaces the value that
		// aPlayErrorShowsADialogThatClosesThePlayer passes to failPrepareWith, because the tests
		// share one process.
		com.a.a.a.b.a.failPrepareWith(null);
	}

	private static MediaPlayActivity open(String title) {
		LessonClassificationActivity tab = Lessons.openTab();
		Lessons.row(tab, title).performClick();
		MediaPlayActivity player = (MediaPlayActivity) Host.follow(tab, 3000);
		assertEquals(title, Lessons.text(player, "videoTitleText"));
		return player;
	}

	/** Opens the drop-down of a control button, picks the item with that text, returns the items. */
	private static String pick(MediaPlayActivity player, String button, String item) {
		Lessons.view(player, button).performClick();
		// The menu is the application's latest popup window, and the first child of its content is
		// the item list.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
		StringBuilder items = new StringBuilder();
		int position = -1;
		// Collects every item text for the return value while noting the index of the wanted one.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.append(list.getAdapter().getItem(i)).append(' ');
			if (list.getAdapter().getItem(i).equals(item)) {
				position = i;
			}
		}
		list.performItemClick(null, position, position);
		// Picking an item must also close the popup.
		assertTrue(!popup.isShowing());
		return items.toString().trim();
	}

	@Test
	public void theLessonPlaysPausesSeeksAndSetsTheVolume() {
		MediaPlayActivity player = open("Morning sickness");
		assertTrue(Host.runUntil(() -> Lessons.text(player, "videoDuration").equals("00:01:00"), 5000));
		assertEquals(View.GONE, Lessons.view(player, "bufferProgressBar").getVisibility());
		// Times are zero-padded hh:mm:ss strings, so comparing the text orders them as times; for
		// example, 00:00:10 compares after 00:00:02.
		assertTrue(Host.runUntil(() -> Lessons.text(player, "playDuration").compareTo("00:00:02") >= 0, 40000));

		Lessons.view(player, "btnPlay").performClick();
		// An update of the time that was on its way when the user paused may still arrive.
		Host.runUntil(() -> false, 1500);
		String paused = Lessons.text(player, "playDuration");
		// Three more seconds with no change in the shown position show that playback stopped.
		Host.runUntil(() -> false, 3000);
		assertEquals(paused, Lessons.text(player, "playDuration"));

		// Dragging the bar to the middle seeks to 30 s.
		SeekBar bar = (SeekBar) Lessons.view(player, "skbProgress");
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Half of getMax is the middle of the 00:01:00 clip. The check with startsWith 00:00:3
		// then accepts any position from 30 to 39 s.
		drag.onProgressChanged(bar, bar.getMax() / 2, true);
		drag.onStopTrackingTouch(bar);
		assertTrue(Host.runUntil(() -> Lessons.text(player, "playDuration").startsWith("00:00:3"), 40000));

		// A touch at the top of the volume bar sets the loudest volume.
		View volume = Lessons.view(player, "volumeSeekBar");
		long t = SystemClock.uptimeMillis();
		// The down and up events share one time and sit at x 5, y 0, the top edge of the bar.
		volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
		volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 0, 0));
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		Lessons.view(player, "backPlayList").performClick();
		// The back button must finish the player.
		assertTrue(player.isFinishing());
	}

	@Test
	public void theSizeDefinitionAndSubtitleMenusApplyTheChoice() {
		MediaPlayActivity player = open("Morning sickness");
		assertTrue(Host.runUntil(() -> Lessons.text(player, "videoDuration").equals("00:01:00"), 5000));

		// Clearing earlier toasts makes getTextOfLatestToast report only the toast the size menu
		// shows.
		ShadowToast.reset();
		assertEquals("满屏 100% 75% 50%", pick(player, "playScreenSizeBtn", "50%"));
		assertEquals("50%", ShadowToast.getTextOfLatestToast());
		RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) Lessons.view(player, "playerSurfaceView").getLayoutParams();
		// Half the clip's 1280x720, made to fit the screen, keeping its shape, in the centre.
		assertEquals(size.width * 9 / 16, size.height, 1);
		// The width may not exceed the larger of 640 (half the clip's width) and the screen width.
		// The height check above allows one pixel of rounding; for example, a width of 640 gives a
		// height of 360.
		assertTrue(size.width <= Math.max(640, player.getResources().getDisplayMetrics().widthPixels));
		assertEquals(RelativeLayout.TRUE, size.getRules()[RelativeLayout.CENTER_IN_PARENT]);

		// Lets playback run for three seconds before the definition is switched.
		Host.runUntil(() -> false, 3000);
		assertEquals("清晰 高清", pick(player, "definitionBtn", "高清"));
		// The buffering bar being gone again is taken as the new definition being ready.
		assertTrue(Host.runUntil(() -> Lessons.view(player, "bufferProgressBar").getVisibility() == View.GONE, 5000));
		// The other definition goes on where the first one was, still playing.
		assertTrue(Host.runUntil(() -> Lessons.text(player, "playDuration").compareTo("00:00:03") >= 0, 40000));

		assertEquals("开启 关闭", pick(player, "subtitleBtn", "关闭"));
		// Turning subtitles off hides their text view, and turning them on shows it again.
		assertEquals(View.GONE, Lessons.view(player, "subtitleText").getVisibility());
		pick(player, "subtitleBtn", "开启");
		assertEquals(View.VISIBLE, Lessons.view(player, "subtitleText").getVisibility());
		// The subtitles come from the server (VideoLoader over the app's Apache HTTP client).
		assertTrue(Host.runUntil(() -> !Lessons.text(player, "subtitleText").isEmpty(), 8000));
	}

	@Test
	public void aPlayErrorShowsADialogThatClosesThePlayer() {
		// Set before open, so it is already in place when the player prepares the lesson.
		com.a.a.a.b.a.failPrepareWith(com.a.a.a.c.b_2.NETWORK_ERROR);
		MediaPlayActivity player = open("Morning sickness");
		// The dialog appears asynchronously, so the test polls for it for up to five seconds.
		assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无法播放此视频，请检查网络状态", shadowOf(dialog).getMessage().toString());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button must close the player, checked by polling isFinishing for
		// one second.
		assertTrue(Host.runUntil(player::isFinishing, 1000));
	}
}
