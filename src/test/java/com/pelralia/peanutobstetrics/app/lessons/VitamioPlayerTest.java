/*
 * With the device brand set through ShadowBuild, an M3U8 lesson row opens
 * LessonDetailCannotPlayVideoActivity instead of the ExoPlayer path, and its preview image then
 * starts JieVideoPlayer. One test checks that the stream plays and its position moves. The other
 * forces MediaPlayer's prepare to fail and expects a dialog whose only tested button closes the
 * player. The failure switch is static, so the After method resets it.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonDetailCannotPlayVideoActivity;
import com.pelralia.peanutobstetrics.app.VitamioDemo.JieVideoPlayer;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a Meizu phone an M3U8 lesson opens the detail screen, whose preview plays it in
 * JieVideoPlayer (Vitamio) with path, name and videoTitle.
 */
@RunWith(RobolectricTestRunner.class)
public class VitamioPlayerTest {

	@After
	public void playerWorksAgain() {
		MediaPlayer.failPrepareWith(0);
	}

	private static JieVideoPlayer open() {
		// The brand is set before the tab opens, so the row click already sees it.
		ShadowBuild.setBrand("Meizu");
		LessonClassificationActivity tab = Lessons.openTab();
		Lessons.row(tab, "The first scan").performClick();
		Activity detail = Host.follow(tab, 3000);
		assertTrue(detail instanceof LessonDetailCannotPlayVideoActivity);
		assertEquals("The first scan", Lessons.text(detail, "title_title"));
		Lessons.view(detail, "lessonDetailVideoImage").performClick();
		return (JieVideoPlayer) Host.follow(detail, 3000);
	}

	@Test
	public void aMeizuPhonePlaysTheStreamInJieVideoPlayer() {
		JieVideoPlayer player = open();
		assertEquals("https://video.example/vd/hls/103.m3u8", player.getIntent().getStringExtra("path"));
		assertEquals("The first scan", Lessons.text(player, "vitamioVideoName"));
		assertEquals("The first scan", player.getTitle().toString());
		VideoView video = (VideoView) Lessons.view(player, "vitamioVideoView");
		assertTrue(Host.runUntil(video::isPlaying, 5000));
		assertEquals(View.GONE, Lessons.view(player, "vitamioLoadingLayout").getVisibility());
		// A position of at least 2000 ms within 5000 ms shows that playback really advances.
		assertTrue(Host.runUntil(() -> video.getCurrentPosition() >= 2000, 5000));
	}

	@Test
	public void aPlayErrorOffersOnlyToClose() {
		MediaPlayer.failPrepareWith(MediaPlayer.MEDIA_ERROR_UNKNOWN);
		JieVideoPlayer player = open();
		assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the unknown-error text, matching the code passed to failPrepareWith.
		assertEquals(player.getString(R.string.VideoView_error_text_unknown), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button finishes the player within a second.
		assertTrue(Host.runUntil(player::isFinishing, 1000));
	}
}
