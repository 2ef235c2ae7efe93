/*
 * Robolectric test of a URL lesson: the row opens the detail screen, whose preview image starts
 * the web video screen, and that screen's WebView is asked to load the lesson's page. The test
 * then fetches the same URL itself to confirm that the server serves a page with the lesson's
 * heading. Finally it checks that the left title button finishes the screen.
 */
package com.pelralia.peanutobstetrics.app.lessons;

import android.app.Activity;
import android.webkit.WebView;

import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;
import com.pelralia.peanutobstetrics.app.UI.PlayVideoByYoukuActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web lesson (URL) plays in the web video page, opened from the detail screen's preview. */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {

	@Test
	public void thePreviewOpensTheLessonsWebPage() throws Exception {
		LessonClassificationActivity tab = Lessons.openTab();
		Lessons.row(tab, "Breathing through contractions").performClick();
		Activity detail = Host.follow(tab, 3000);
		Lessons.view(detail, "lessonDetailVideoImage").performClick();
		Activity page = Host.follow(detail, 3000);
		assertTrue(page instanceof PlayVideoByYoukuActivity);
		assertEquals("Breathing through contractions", Lessons.text(page, "title_title"));
		WebView web = (WebView) Lessons.view(page, "lessonVideoWebView");
		// The shadow reports the URL the screen passed to the WebView, which the test then
		// requests on its own.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://video.example/vd/play/201.html", url);
		// The server serves that page.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Breathing through contractions</h1>"));
		}
		Lessons.view(page, "title_btn_left").performClick();
		assertTrue(page.isFinishing());
	}
}
