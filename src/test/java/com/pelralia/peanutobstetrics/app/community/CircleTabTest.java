/*
 * Checks the circle tab's feed and its my-circles list. Logged out, the feed loads 8 posts, grows
 * to 16 with load-more and drops back to 8 on a pull-down refresh; the empty my-circles prompt
 * then opens all circles. Logged in, the joined circle names are collected and every feed post
 * must come from one of them. A last test pages the feed until a load adds nothing, then checks
 * for duplicate ids, the oldest post in last place and a deleted post absent.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.AllCircleActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.CircleItem;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The circle tab, its feed (refresh, load more) and my circles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CircleTabTest {

	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	@Test
	public void theFeedRefreshesAndLoadsMoreAndMyCirclesInviteToJoin() {
		Activity circles = Host.tab(Host.start(), 2);
		ListView feed = circles.findViewById(R.id.circleDynamicList);
		assertTrue(Forum.settled(() -> Forum.rows(feed) == 8));
		assertNotNull(Forum.textView(feed, "Which pillow helps you sleep?"));

		Forum.loadMore(feed);
		assertTrue(Forum.settled(() -> Forum.rows(feed) == 16));

		Forum.pullDown(feed);
		// A refresh replaces the feed with its first page, dropping the second page loaded before.
		assertTrue(Forum.settled(() -> Forum.rows(feed) == 8));

		// Logged out, no circle is joined: my circles invite to find one.
		View noCircles = circles.findViewById(R.id.circleCircleNoDataBack);
		// The empty-state view shows once the joined-circles list comes back empty.
		assertTrue(Forum.await(() -> noCircles.getVisibility() == View.VISIBLE));
		circles.findViewById(R.id.circleCircleNoDataContent).performClick();
		Activity all = Forum.next(circles);
		assertTrue(all instanceof AllCircleActivity);
		assertTrue(Forum.await(() -> Forum.textView(all.getWindow().getDecorView(), "Early pregnancy") != null));
	}

	@Test
	public void loggedInTheFeedHoldsTheJoinedCirclesWhichMyCirclesList() {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		ListView mine = circles.findViewById(R.id.circleCircleList);
		// Needs at least 3 rows. Circles are matched by name, not by position, so the order of the
		// list does not matter.
		assertTrue(Forum.settled(() -> Forum.rows(mine) >= 3));
		Set<String> joined = new HashSet<>();
		for (int i = 0; i < Forum.rows(mine); i++) {
			joined.add(((CircleItem) Forum.data(mine).getItem(i)).getName());
		}
		assertTrue(joined.toString(), joined.contains("Mid pregnancy") && joined.contains("Sleep and comfort"));
		assertNotNull(Forum.textView(mine, "Mid pregnancy"));

		ListView feed = circles.findViewById(R.id.circleDynamicList);
		assertTrue(Forum.settled(() -> Forum.rows(feed) == 8));
		for (int i = 0; i < Forum.rows(feed); i++) {
			CirclePost post = (CirclePost) Forum.data(feed).getItem(i);
			assertTrue(post.getCircleName(), joined.contains(post.getCircleName()));
		}
	}

	@Test
	public void theFeedPagesToItsEndWithoutRepeats() {
		Activity circles = Host.tab(Host.start(), 2);
		ListView feed = circles.findViewById(R.id.circleDynamicList);
		assertTrue(Forum.settled(() -> Forum.rows(feed) == 8));
		int before;
		// Loads until a load adds no rows. The do-while runs at least once, so a feed that is all
		// on one page stops after one empty load.
		do {
			before = Forum.rows(feed);
			Forum.loadMore(feed);
		} while (Forum.rows(feed) > before);

		Set<String> ids = new HashSet<>();
		for (int i = 0; i < Forum.rows(feed); i++) {
			assertTrue(ids.add(((CirclePost) Forum.data(feed).getItem(i)).getPostId()));
		}
		// At least 22 unique posts are expected. Because every add succeeded, ids.size() - 1 is
		// also the last row's index.
		assertTrue(ids.size() >= 22);
		// The oldest post comes last; the deleted one never.
		assertEquals("Leg cramps at night", ((CirclePost) Forum.data(feed).getItem(ids.size() - 1)).getTitle());
		assertFalse(ids.contains("1023"));
	}
}
