package com.pelralia.peanutobstetrics.app.today;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.MessageCenterActivity;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelralia.peanutobstetrics.app.today.TodaySteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center (message/my) with refresh and load more; a reply opens its post and is read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private static Activity openMessageCenter(Activity main) {
		Activity today = TodaySteps.todayTab(main);
		view(today, R.id.title_btn_right).performClick();
		Activity center = Host.follow(today, 2000);
		assertTrue(center instanceof MessageCenterActivity);
		return center;
	}

	/** The messages the list holds (its rows without the pull header and footer). */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - 2;
	}

	/** A pull on the list: from y 100 by dy (down to refresh at the top, up to load more at the bottom). */
	private static void pull(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
	}

	/** Scrolls the list to its end or its start. */
	private static void scrollTo(ListView list, boolean end) {
		assertTrue(Host.runUntil(() -> {
			list.scrollListBy(end ? 200 : -200);
			return end ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= 0;
		}, 3000));
	}

	@Test
	public void replyOpensItsPostAndIsMarkedRead() throws Exception {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		Activity center = openMessageCenter(main);
		ListView list = (ListView) view(center, R.id.messageCenterMessageList);
		assertTrue(Host.runUntil(() -> rows(list) == 10, 5000));
		assertEquals(View.GONE, view(center, R.id.loadingBack).getVisibility());

		JSONObject newest = TodaySteps.server(center, "/peanut/api/message/my?next=").getJSONObject("data")
				.getJSONArray("msglist").getJSONObject(0).getJSONObject("data");
		assertFalse(newest.getBoolean("read"));
		View row = TodaySteps.row(list, newest.getString("summary"));
		assertEquals(newest.getString("subtitle"), ((TextView) row.findViewById(R.id.messageBBSReplyName)).getText().toString());
		assertEquals(newest.getString("title"), ((TextView) row.findViewById(R.id.messageBBSReplyTitle)).getText().toString());
		row.findViewById(R.id.messageBBSReplyBack).performClick();

		Intent post = shadowOf(center).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(newest.getJSONObject("cmd").getJSONObject("extra").getString("articleid"), post.getStringExtra("postId"));
		assertTrue(Host.runUntil(() -> {
			try {
				return TodaySteps.server(center, "/peanut/api/message/my?next=").getJSONObject("data")
						.getJSONArray("msglist").getJSONObject(0).getJSONObject("data").getBoolean("read");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 5000));
	}

	@Test
	public void loadMoreFollowsTheCursorToTheEndAndRefreshStartsOver() throws Exception {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		// All the user's messages, page by page as the server gives them.
		int total = 0;
		String next = "";
		for (JSONArray page; (page = TodaySteps.server(main, "/peanut/api/message/my?next=" + next)
				.getJSONObject("data").getJSONArray("msglist")).length() > 0; ) {
			total += page.length();
			next = page.getJSONObject(page.length() - 1).getJSONObject("data").getString("msgid");
		}
		assertTrue(total > 10);

		Activity center = openMessageCenter(main);
		ListView list = (ListView) view(center, R.id.messageCenterMessageList);
		assertTrue(Host.runUntil(() -> rows(list) == 10, 5000));
		// Pulled up at the bottom: the next page, until the last.
		while (rows(list) < total) {
			int expected = Math.min(rows(list) + 10, total);
			scrollTo(list, true);
			pull(list, -300);
			assertTrue(Host.runUntil(() -> rows(list) == expected, 5000));
		}
		// The cursor now points past the last message: nothing more, nothing repeated.
		scrollTo(list, true);
		pull(list, -300);
		Host.runUntil(() -> false, 1500);
		assertEquals(total, rows(list));

		// Pulled down at the top: the first page again.
		scrollTo(list, false);
		pull(list, 400);
		assertTrue(Host.runUntil(() -> rows(list) == 10, 5000));
	}

	@Test
	public void refusedLoginLogsOutAndShowsTheNoNetView() throws Exception {
		Activity main = Host.start();
		TodaySteps.logIn(main);
		// The token ends on the server (logged out elsewhere).
		TodaySteps.server(main, "/peanut/api/user/logout");
		Activity center = openMessageCenter(main);
		assertTrue(Host.runUntil(() -> view(center, R.id.noNetBack).getVisibility() == View.VISIBLE, 5000));
		assertEquals(center.getString(R.string.error_30005), ShadowToast.getTextOfLatestToast());
		assertEquals("true", SharedPrefsHelper.getString(center, "initiativelyExit", ""));
		assertFalse(view(center, R.id.messageCenterMessageList).getVisibility() == View.VISIBLE);
	}
}
