/*
 * Checks two screens reached from Today content: a tip row opens the tool page, whose title
 * repeats the tip's text and whose web view loads the tool address, and a picture opens in a large
 * view. The picture screen is launched directly with the intent a post's picture builds. The test
 * then waits for the bitmap to decode and checks that the view is sized to the screen width.
 */
package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.SeeLargeImageActivity;
import com.pelralia.peanutobstetrics.app.UI.ToolActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tip opens its tool page; a post's picture opens large. */
@RunWith(RobolectricTestRunner.class)
public class ToolAndImageTest {

	@Test
	public void tipOpensItsToolPage() {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity today = TodaySteps.todayTab(main);
		View page = TodaySteps.loadedPage(today);
		// The first tip only appears once the logged-in user's page has loaded.
		TextView tip = page.findViewById(R.id.todayTipFirst);
		assertEquals(View.VISIBLE, tip.getVisibility());
		tip.performClick();
		Activity tool = Host.follow(today, 2000);
		assertTrue(tool instanceof ToolActivity);
		assertEquals(tip.getText().toString(), ((TextView) view(tool, R.id.title_title)).getText().toString());
		String url = shadowOf((android.webkit.WebView) view(tool, R.id.toolWebView)).getLastLoadedUrl();
		// The URL is passed as the failure message so a mismatch shows what was loaded.
		assertTrue(url, url.startsWith("https://app.example/today/tool.jsp?name="));
		// The title's left button closes the tool page.
		view(tool, R.id.title_btn_left).performClick();
		assertTrue(tool.isFinishing());
	}

	@Test
	public void picturesOpenLargeFittedToTheScreen() {
		Activity main = Host.start();
		// The intent a post's picture builds (PostDetailActivity's ImageItemClickListener): a picture the server serves.
		Intent intent = new Intent(main, SeeLargeImageActivity.class);
		intent.putExtra("imageUrl", "https://app.example/today/pic/article/3_1.png");
		// Host.launch starts the activity from the intent directly, without going through a post.
		Activity large = Host.launch(intent);
		ImageView image = (ImageView) view(large, R.id.seeLargeImage);
		// The picture is fetched and decoded asynchronously, so the test waits up to five seconds
		// for a BitmapDrawable.
		assertTrue(Host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 5000));
		// 24 px wide: the served picture is far smaller than the screen, so it is scaled up.
		assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		int width = large.getWindowManager().getDefaultDisplay().getWidth();
		// A square picture on a tall screen: as wide as the screen, as high as wide.
		assertEquals(width, image.getLayoutParams().width);
		// The height equals the width, which keeps the square picture's 1:1 ratio.
		assertEquals(width, image.getLayoutParams().height);
	}
}
