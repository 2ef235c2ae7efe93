/*
 * Drives the all-circles screen reached from the circle tab. allCircles opens it through the
 * join-more button. row finds a circle's row by its visible title and climbs to the row container,
 * and item maps that row back to the CircleItem its ListView holds. The logged-in test checks both
 * group tabs, joins one circle, confirms the join in the row's item and in the server's circle
 * list, then opens the circle's posts. The logged-out test expects the login screen instead of a
 * join.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.AllCircleActivity;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.CircleItem;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All circles by group, and joining one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class AllCirclesTest {

	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	/** All circles, opened from "join more circles" under my circles. */
	private static Activity allCircles(Activity main) {
		// Tab index 2 is the circle tab. The button under my circles starts the all-circles
		// activity, which Forum.next then launches.
		Activity circles = Host.tab(main, 2);
		View joinMore = circles.findViewById(R.id.circleCircleJoinMoreCircle);
		joinMore.performClick();
		Activity all = Forum.next(circles);
		assertTrue(all instanceof AllCircleActivity);
		return all;
	}

	/** The row of the circle in whichever group page shows it. */
	private static View row(Activity all, String title) {
		// Uses settled rather than await because the page may load twice, and the row must still
		// be there after the second load. The failure message lists every text on the screen, the
		// latest toast and whether the activity is closing, to show why the row never appeared.
		boolean shown = Forum.settled(() -> Forum.textView(all.getWindow().getDecorView(), title) != null);
		assertTrue(Host.texts(all.getWindow().getDecorView()) + " toast " + Forum.toast() + " finishing " + all.isFinishing(), shown);
		View view = Forum.textView(all.getWindow().getDecorView(), title);
		// Climbs from the title TextView to the row's root, circleItemBack. The join button and
		// the row's click target are both looked up under that root.
		while (view.getId() != R.id.circleItemBack) {
			view = (View) view.getParent();
		}
		return view;
	}

	/**
	 * Walks up to the enclosing ListView and asks it for the adapter position of the row view. The
	 * check therefore reads the model item, not what the row happens to draw.
	 */
	private static CircleItem item(View row) {
		View view = row;
		while (!(view instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view;
		return (CircleItem) list.getItemAtPosition(list.getPositionForView(row));
	}

	@Test
	public void theGroupsShowTheirCirclesAndACircleIsJoined() throws Exception {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity all = allCircles(main);
		View page = all.findViewById(R.id.allCircleViewPager);
		// The indicator's group titles arrive from the server, so both the tab and the first
		// group's circle are waited for.
		assertTrue(Forum.settled(() -> Forum.textView(all.findViewById(R.id.allCircleIndicator), "Topics") != null));
		assertTrue(Forum.textView(all.findViewById(R.id.allCircleIndicator), "Stages") != null);
		assertTrue(Forum.settled(() -> Forum.textView(page, "Early pregnancy") != null));

		Forum.tapText(all.findViewById(R.id.allCircleIndicator), "Topics");
		View food = row(all, "Food and recipes");
		assertFalse(item(food).hasJoined());
		food.findViewById(R.id.circleItemJoin).performClick();
		// Joining is asynchronous: the item flips only once the server answers. After that the
		// join button has lost its click listener, so a second tap cannot join again.
		assertTrue(Forum.await(() -> item(food).hasJoined()));
		assertEquals(Forum.string(R.string.toast_join_circle_successfully), Forum.toast());
		assertFalse(food.findViewById(R.id.circleItemJoin).hasOnClickListeners());

		// Reads group 2's circle list straight from the server and checks that circle 205 is
		// marked added. If 205 is absent from the list, the loop asserts nothing.
		JSONArray topics = Forum.server("circle/list", "groupid=2").getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < topics.length(); i++) {
			if (topics.getJSONObject(i).getString("id").equals("205")) {
				assertTrue(topics.getJSONObject(i).getBoolean("added"));
			}
		}

		// Its row opens the circle's posts.
		food.performClick();
		assertTrue(Forum.next(all) instanceof CirclePostListActivity);
		// Opening a joined circle sets the static circleId and pendingWritePost that the posts
		// screen reads.
		assertEquals("205", CirclePostListActivity.circleId);
		assertTrue(CirclePostListActivity.pendingWritePost);
	}

	@Test
	public void joiningLoggedOutOpensTheLoginScreen() {
		Activity all = allCircles(Host.start());
		View early = row(all, "Early pregnancy");
		early.findViewById(R.id.circleItemJoin).performClick();
		// Logged out, the join button starts LogInActivity instead of joining. The item therefore
		// stays unjoined and no success toast is shown.
		assertEquals(LogInActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		assertFalse(item(early).hasJoined());
		assertNotEquals(Forum.string(R.string.toast_join_circle_successfully), Forum.toast());
	}
}
