/*
 * Opens my topics from the personal tab after logging in and checks its three pages: collected,
 * replied to and posted. titles turns a list's items into their titles, so membership checks
 * ignore order. The test waits for the pager to build all three pages and for each list to fill.
 * It then checks known titles and that each posted item carries the logged-in user's name, and
 * opens a replied post to check the id handed to the post screen.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.MyTopicActivity;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.model.CirclePost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My topics, collected, replied to and posted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MyTopicsTest {

	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < Forum.rows(list); i++) {
			titles.add(((CirclePost) Forum.data(list).getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void myTopicsFromThePersonalTabListWhatICollectedRepliedToAndPosted() {
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity personal = Host.tab(main, -1);
		String row = Forum.string(R.string.personal_my_topic);
		assertTrue(Forum.await(() -> Forum.textView(personal.getWindow().getDecorView(), row) != null));
		View item = Forum.textView(personal.getWindow().getDecorView(), row);
		// Climbs from the label to the ListView's direct child, which is the row; the row's
		// personalItem_Back carries the click listener.
		while (!(item.getParent() instanceof ListView)) {
			item = (View) item.getParent();
		}
		item.findViewById(R.id.personalItem_Back).performClick();
		Activity topics = Forum.next(personal);
		assertTrue(topics instanceof MyTopicActivity);

		ViewPager pager = topics.findViewById(R.id.topicViewPager);
		View indicator = topics.findViewById(R.id.topicIndicator);
		for (int tab : new int[] {R.string.topic_my_collect_title, R.string.topic_my_reply_title, R.string.topic_my_publish_title}) {
			assertNotNull(Forum.textView(indicator, Forum.string(tab)));
		}
		// The pager has all three pages only after layout. Child order 0, 1, 2 matches the
		// indicator's order: collected, replied, posted.
		assertTrue(Forum.await(() -> pager.getChildCount() == 3));
		ListView collected = pager.getChildAt(0).findViewById(R.id.topicList);
		ListView replied = pager.getChildAt(1).findViewById(R.id.topicList);
		ListView posted = pager.getChildAt(2).findViewById(R.id.topicList);
		// Waits on all three lists at once, since each loads on its own and may load twice.
		assertTrue(Forum.settled(() -> Forum.rows(collected) > 0 && Forum.rows(replied) > 0 && Forum.rows(posted) > 0));
		assertTrue(titles(collected).toString(), titles(collected).contains("Iron-rich snacks"));
		assertTrue(titles(replied).toString(), titles(replied).contains("Birth plan template"));
		assertTrue(titles(posted).toString(), titles(posted).containsAll(List.of("Which pillow helps you sleep?", "Hospital bag list")));
		for (int i = 0; i < Forum.rows(posted); i++) {
			assertEquals("Demo", ((CirclePost) Forum.data(posted).getItem(i)).getAuthorName());
		}

		Forum.tapText(indicator, Forum.string(R.string.topic_my_reply_title));
		// Tapping the reply title switches the pager to page 1 at once, with no waiting.
		assertEquals(1, pager.getCurrentItem());
		Forum.tapText(replied, "Birth plan template");
		Activity post = Forum.next(topics);
		assertTrue(post instanceof PostDetailActivity);
		assertEquals("1021", post.getIntent().getStringExtra("postId"));
	}
}
