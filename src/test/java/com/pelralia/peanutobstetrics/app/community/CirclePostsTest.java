/*
 * Exercises the posts screen of one circle. myCircle opens it from the joined list on the circle
 * tab, and joined asks the server whether the logged-in user belongs to a circle. The first test
 * pages the all tab from 8 to 10 rows, switches to essence, then quits and rejoins through the
 * join button, checking the toast and the server each time. The second joins through the dialog
 * raised by writing in an unjoined circle. The third reaches a circle from a feed post's circle
 * name and from the post screen, reading CirclePostListActivity's static fields.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.WritePostActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's posts, all and essence; joining and quitting there; the way to write a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CirclePostsTest {

	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	/** A circle's posts, opened from my circles on the circle tab. */
	private static Activity myCircle(Activity main, String title) {
		// Only a logged-in user has circles in this list, so callers log in first. settled waits
		// past a second load of the list.
		Activity circles = Host.tab(main, 2);
		ListView mine = circles.findViewById(R.id.circleCircleList);
		assertTrue(Forum.settled(() -> Forum.textView(mine, title) != null));
		Forum.tapText(mine, title);
		Activity posts = Forum.next(circles);
		assertTrue(posts instanceof CirclePostListActivity);
		return posts;
	}

	/**
	 * Forum.server adds the stored login, so the added flag answers for the logged-in user.
	 */
	private static boolean joined(String circleId) throws Exception {
		return Forum.server("circle/detail", "circleid=" + circleId).getJSONObject("data").getJSONObject("circle").getBoolean("added");
	}

	@Test
	public void aCirclesPostsInBothTabsAndQuitAndJoinAgain() throws Exception {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity posts = myCircle(main, "Mid pregnancy");
		// Page 0 is the all tab, and its header shows the circle's title and description.
		assertEquals("Mid pregnancy", Forum.textOf(Forum.page(posts, 0), R.id.postsCircleTitle));
		assertEquals("Weeks 13 to 27: kicks, scans and a growing bump.", Forum.textOf(Forum.page(posts, 0), R.id.postsCircleDesc));

		ListView all = Forum.page(posts, 0).findViewById(R.id.circlePostsList);
		// The first page holds 8 posts and one load-more adds the last 2. Each of the 10 must
		// belong to circle 202.
		assertTrue(Forum.settled(() -> Forum.rows(all) == 8));
		Forum.loadMore(all);
		assertTrue(Forum.settled(() -> Forum.rows(all) == 10));
		for (int i = 0; i < Forum.rows(all); i++) {
			assertEquals("202", ((CirclePost) Forum.data(all).getItem(i)).getCircleId());
		}

		// Tapping the essence title moves the pager to page 1, whose list loads its own posts.
		posts.findViewById(R.id.postsEssenceTitle).performClick();
		assertEquals(1, ((ViewPager) posts.findViewById(R.id.postsViewPager)).getCurrentItem());
		ListView essence = Forum.page(posts, 1).findViewById(R.id.circlePostsList);
		assertTrue(Forum.settled(() -> Forum.rows(essence) == 2));
		assertEquals("Anomaly scan tomorrow", ((CirclePost) Forum.data(essence).getItem(0)).getTitle());
		assertEquals("Swimming while pregnant", ((CirclePost) Forum.data(essence).getItem(1)).getTitle());

		// Joined: the button quits, then joins again.
		View join = Forum.page(posts, 1).findViewById(R.id.postsCircleJoin);
		join.performClick();
		// pendingWritePost follows membership: quitting clears it and joining sets it. The test
		// waits on the flag as the sign the server has answered, then checks the toast and the
		// server.
		assertTrue(Forum.await(() -> !CirclePostListActivity.pendingWritePost));
		assertEquals(Forum.string(R.string.toast_quit_circle_successfully), Forum.toast());
		assertFalse(joined("202"));
		join.performClick();
		assertTrue(Forum.await(() -> CirclePostListActivity.pendingWritePost));
		assertEquals(Forum.string(R.string.toast_join_circle_successfully), Forum.toast());
		assertTrue(joined("202"));
	}

	@Test
	public void writingInACircleNotJoinedAsksToJoinFirst() throws Exception {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		// Goes through all circles to reach a circle not yet joined, so pendingWritePost starts
		// false.
		circles.findViewById(R.id.circleCircleJoinMoreCircle).performClick();
		Activity all = Forum.next(circles);
		assertTrue(Forum.settled(() -> Forum.textView(all.findViewById(R.id.allCircleIndicator), "Topics") != null));
		Forum.tapText(all.findViewById(R.id.allCircleIndicator), "Topics");
		assertTrue(Forum.settled(() -> Forum.textView(all.getWindow().getDecorView(), "Getting ready for birth") != null));
		Forum.tapText(all.getWindow().getDecorView(), "Getting ready for birth");
		Activity posts = Forum.next(all);
		assertFalse(CirclePostListActivity.pendingWritePost);

		// The title bar's right button writes a post. In an unjoined circle it first raises the
		// join dialog, which is recognised here by its title.
		posts.findViewById(R.id.title_btn_right).performClick();
		assertTrue(Forum.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals(Forum.string(R.string.posts_join_alert_title))));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming joins the circle and starts WritePostActivity with the circle's id, read here
		// from the next started intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A one-element array lets the lambda hand the intent out, since a lambda may only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(Forum.await(() -> (next[0] = shadowOf(posts).getNextStartedActivity()) != null));
		assertEquals(WritePostActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("206", next[0].getStringExtra("circleId"));
		assertTrue(joined("206"));
	}

	@Test
	public void aPostsCircleNameOpensItsCircle() {
		// The test stays logged out: the feed still lists posts, and tapping a post's circle name
		// opens that circle.
		Activity circles = Host.tab(Host.start(), 2);
		ListView feed = circles.findViewById(R.id.circleDynamicList);
		assertTrue(Forum.settled(() -> Forum.textView(feed, "Iron-rich snacks") != null));
		Forum.tapText(feed, "Food and recipes");
		Activity posts = Forum.next(circles);
		assertTrue(posts instanceof CirclePostListActivity);
		assertEquals("205", CirclePostListActivity.circleId);
		assertEquals("What to eat, what to avoid, and easy recipes.", Forum.textOf(Forum.page(posts, 0), R.id.postsCircleDesc));
		// circleImage doubles as the failure message, so a mismatch shows the actual URL.
		assertTrue(CirclePostListActivity.circleImage, CirclePostListActivity.circleImage.matches("https://files\\.example/files/forum/circle/.*\\.png"));

		// The same from the post's own screen.
		ListView all = Forum.page(posts, 0).findViewById(R.id.circlePostsList);
		assertTrue(Forum.settled(() -> Forum.textView(all, "Which cheeses are safe?") != null));
		Forum.tapText(all, "Which cheeses are safe?");
		Activity post = Forum.next(posts);
		assertTrue(Forum.await(() -> Forum.shown(post)));
		// Clearing the static description first proves the post screen's tap sets it anew, rather
		// than the earlier screen's value lingering.
		CirclePostListActivity.circleDescription = null;
		post.findViewById(R.id.postDetailCicleName).performClick();
		assertTrue(Forum.next(post) instanceof CirclePostListActivity);
		assertEquals("What to eat, what to avoid, and easy recipes.", CirclePostListActivity.circleDescription);
		assertTrue(CirclePostListActivity.circleImage.endsWith(".png"));
	}
}
