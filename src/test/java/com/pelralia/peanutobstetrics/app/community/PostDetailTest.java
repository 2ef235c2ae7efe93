/*
 * Covers the post screen. Opened from the feed, it shows the post and its replies, and lets the
 * user collect and uncollect, report, share and open a picture large. Opened directly by id, it
 * pages replies by pulling up, and it shows a deleted screen for removed or unknown posts. post
 * launches the screen with the postId extra, article reads the server's view of a post, and pullUp
 * fakes an upward drag. Server state is checked after actions so the test proves the app reached
 * the server, not only that it showed a toast.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.UI.SeeLargeImageActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.ReplyItem;
import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A post with its replies; collect, report, share and its large pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PostDetailTest {

	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	/** The post screen as the app opens it for a post id (from a list row or a message). */
	private static Activity post(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
		intent.putExtra("postId", id);
		return Host.launch(intent);
	}

	private static JSONObject article(String id) throws Exception {
		// The article's collected flag and imglist are read from here to compare with what the
		// screen did.
		return Forum.server("article/detail", "id=" + id).getJSONObject("data").getJSONObject("article");
	}

	@Test
	public void aPostWithItsRepliesIsCollectedReportedSharedAndItsPictureOpened() throws Exception {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		ListView feed = circles.findViewById(R.id.circleDynamicList);
		assertTrue(Forum.settled(() -> Forum.textView(feed, "First kicks at week 20?") != null));
		Forum.tapText(feed, "First kicks at week 20?");
		Activity post = Forum.next(circles);
		assertTrue(post instanceof PostDetailActivity);

		// The scroll view turns visible only once the post has loaded, which is what Forum.shown
		// checks.
		assertTrue(Forum.await(() -> Forum.shown(post)));
		assertEquals("First kicks at week 20?", Forum.textOf(post.getWindow().getDecorView(), R.id.postDetailLandlordPostTitle));
		assertEquals("Demo", Forum.textOf(post.getWindow().getDecorView(), R.id.postDetailLandlordName));
		assertEquals("Mid pregnancy", Forum.textOf(post.getWindow().getDecorView(), R.id.postDetailCicleName));
		ListView replies = post.findViewById(R.id.postDetailReplyList);
		// The first page of replies comes with the post, and its first reply is floor 1.
		assertEquals(3, Forum.rows(replies));
		assertNotNull(Forum.textView(replies, "Around week 21 for me."));
		assertEquals(1, ((ReplyItem) Forum.data(replies).getItem(0)).getFloor());
		assertEquals("Emma", ((ReplyItem) Forum.data(replies).getItem(0)).getUserName());

		// Collect, then take it back.
		post.findViewById(R.id.postDetailFavouriteButton).performClick();
		// Each click toggles collection. The toast text tells which way it went, and the server's
		// collected flag must follow.
		assertTrue(Forum.await(() -> Forum.string(R.string.post_detail_collect_successful).equals(Forum.toast())));
		assertTrue(article("1002").getBoolean("collected"));
		post.findViewById(R.id.postDetailFavouriteButton).performClick();
		assertTrue(Forum.await(() -> Forum.string(R.string.post_detail_cancel_collect).equals(Forum.toast())));
		assertFalse(article("1002").getBoolean("collected"));

		// Report.
		post.findViewById(R.id.postDetailLandlordPostReport).performClick();
		// Reporting asks for confirmation, and the positive button sends the report.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Forum.await(() -> Forum.string(R.string.post_detail_report_successful).equals(Forum.toast())));

		// Share through the share service.
		Object[] shared = new Object[2];
		UMServiceFactory.getUMSocialService("com.umeng.share").a(new SocializeListeners.SnsPostListener() {
			@Override
			public void a() {
			}

			@Override
			public void a(q platform, int code, az entity) {
				shared[0] = code;
				shared[1] = entity.shareContent;
			}
		});
		post.findViewById(R.id.postDetailShareButton).performClick();
		assertTrue(Forum.await(() -> shared[0] != null));
		assertEquals(200, shared[0]);
		assertEquals("Week 20 today and I think I felt something. When did you feel the first kicks?", shared[1]);

		// The picture opens large.
		GridView pictures = post.findViewById(R.id.postDetailLandlordContentImageBack);
		assertEquals(1, pictures.getAdapter().getCount());
		// performItemClick needs a child view, which the grid has only after layout, so the test
		// waits for one.
		assertTrue(Forum.await(() -> pictures.getChildCount() == 1));
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Activity large = Forum.next(post);
		assertTrue(large instanceof SeeLargeImageActivity);
		// The large screen receives the first image's URL from the article's imglist. The loaded
		// bitmap is then expected to be 480 pixels wide.
		assertEquals(article("1002").getJSONArray("imglist").getJSONArray(0).getString(0), large.getIntent().getStringExtra("imageUrl"));
		ImageView image = large.findViewById(R.id.seeLargeImage);
		assertTrue(Forum.await(() -> image.getDrawable() != null));
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void repliesPageByPullingUpToTheirEnd() {
		Activity post = post("1018");
		assertTrue(Forum.await(() -> Forum.shown(post)));
		ListView replies = post.findViewById(R.id.postDetailReplyList);
		// Post 1018 shows 8 replies at first. One pull up loads the last 2, the tenth being floor
		// 10.
		assertEquals(8, Forum.rows(replies));
		View scroll = post.findViewById(R.id.postDetailScrollView);
		pullUp(scroll);
		assertTrue(Forum.settled(() -> Forum.rows(replies) == 10));
		assertEquals("It went away after week 30 for me.", ((ReplyItem) Forum.data(replies).getItem(9)).getContent());
		assertEquals(10, ((ReplyItem) Forum.data(replies).getItem(9)).getFloor());
		// A second pull finds no more replies. After a second of running, the count is still 10.
		pullUp(scroll);
		Host.runUntil(() -> false, 1000);
		assertEquals(10, Forum.rows(replies));
	}

	@Test
	public void aDeletedOrUnknownPostShowsItsDeletedScreen() {
		// 1023 is a deleted post and 999999 an unknown id. Both must show the deleted view, hide
		// the post and keep the no-network view gone.
		for (String id : new String[] {"1023", "999999"}) {
			Activity post = post(id);
			View deleted = post.findViewById(R.id.postDeletedBack);
			assertTrue(Forum.await(() -> deleted.getVisibility() == View.VISIBLE));
			assertFalse(Forum.shown(post));
			assertEquals(View.GONE, post.findViewById(R.id.noNetBack).getVisibility());
		}
	}

	/** Pulls the post's page up from its end and lets go. */
	private static void pullUp(View view) {
		// Presses at y 600 and moves up in 20-pixel steps from 580 to 400, at down+20 ms up to
		// down+200 ms. It then lifts at y 400 at down+300 ms; all event times count from down.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 580; y >= 400; y -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
