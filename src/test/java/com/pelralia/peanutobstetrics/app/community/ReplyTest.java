/*
 * Drives the reply screens through the UI under Robolectric, then checks the result against the
 * forum server's own reply list. Each test logs in and reaches a post, either by tapping through
 * the circle screens or by launching an activity from an intent. It then checks the screen's hint
 * and toast, and reads back what the server now lists. replies and lastReply read the server
 * through Forum.server. send fills the reply box, taps the title bar's right button and waits for
 * the screen to finish. The 4000dp-tall screen qualifier lets more list rows be laid out at once.
 */
package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.UI.ReplyPostActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONArray;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replying to a post and to a reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ReplyTest {

	/**
	 * Forum.freshProcess runs both before and after every test, so each test starts and ends
	 * through it whichever order the tests run in.
	 */
	@Before
	@After
	public void freshProcess() {
		Forum.freshProcess();
	}

	private static JSONArray replies(String postId) throws Exception {
		// Asks for the post's replies with an empty next parameter and takes data.replys from the
		// answer; lastReply relies on this first answer holding every reply.
		return Forum.server("reply/list", "id=" + postId + "&next=").getJSONObject("data").getJSONArray("replys");
	}

	/** The reply sent last to the post (the posts here have fewer replies than a page). */
	private static JSONObject lastReply(String postId) throws Exception {
		// On an empty list the index becomes -1 and getJSONObject throws, which fails the calling
		// test.
		JSONArray list = replies(postId);
		return list.getJSONObject(list.length() - 1);
	}

	/** Writes the reply on the reply screen and sends it; true when the screen closed. */
	private static boolean send(Activity reply, String text) {
		((EditText) reply.findViewById(R.id.replyPostEdit)).setText(text);
		// On the reply screen the title bar's right button sends the reply.
		reply.findViewById(R.id.title_btn_right).performClick();
		// Returns true only if Forum.await sees the screen finishing; a refused reply leaves it
		// open, and send then returns false.
		return Forum.await(reply::isFinishing);
	}

	@Test
	public void aReplyToAPostJoinsItsCircleFirstThenAReplyToAReply() throws Exception {
		// Tab 2 is the circles tab; from there the test reaches the post through the all-circles
		// list and the circle's first post page.
		Activity main = Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		circles.findViewById(R.id.circleCircleJoinMoreCircle).performClick();
		Activity all = Forum.next(circles);
		// Forum.settled waits until the circle's row has loaded, so the tap does not miss the row.
		assertTrue(Forum.settled(() -> Forum.textView(all.getWindow().getDecorView(), "Early pregnancy") != null));
		Forum.tapText(all.getWindow().getDecorView(), "Early pregnancy");
		Activity posts = Forum.next(all);
		ListView list = Forum.page(posts, 0).findViewById(R.id.circlePostsList);
		assertTrue(Forum.settled(() -> Forum.textView(list, "When did you tell your boss?") != null));
		Forum.tapText(list, "When did you tell your boss?");
		Activity post = Forum.next(posts);
		assertTrue(Forum.await(() -> Forum.shown(post)));

		// Not in the circle: replying offers to join it first.
		post.findViewById(R.id.postDetailLandlordPostReply).performClick();
		// Waits for a dialog with the join title specifically, since the latest dialog may still
		// be null or may be another dialog.
		assertTrue(Forum.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getTitle().toString().equals(Forum.string(R.string.post_detail_join_alert_title))));
		// The positive button both joins the circle and opens the reply screen; the next lines
		// check both results.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity reply = Forum.next(post);
		assertTrue(reply instanceof ReplyPostActivity);
		assertEquals(Forum.string(R.string.reply_reply_landlord) + "Lily", ((EditText) reply.findViewById(R.id.replyPostEdit)).getHint().toString());
		// Reading circle 201 from the server shows the join reached the server and not just the
		// screen.
		assertTrue(Forum.server("circle/detail", "circleid=201").getJSONObject("data").getJSONObject("circle").getBoolean("added"));

		assertTrue(send(reply, "Week 12, after the scan."));
		assertEquals(Forum.string(R.string.reply_reply_succeed), Forum.toast());
		// Post 1006 is the one tapped above; the new reply should be its last.
		JSONObject sent = lastReply("1006");
		assertEquals("Week 12, after the scan.", sent.getString("content"));
		assertEquals("Demo", sent.getString("author"));
		// A reply to the post itself carries no replyinfo field; only replies to a floor get one.
		assertFalse(sent.has("replyinfo"));

		// A reply to the second floor of another post of the circle, once that post's screen is left
		// (which clears the screens' joined flag as it closes).
		PostDetailActivity.isJoined = false;
		// The circle's post list is still alive behind the closed screens, so it can be tapped
		// again.
		Forum.tapText(list, "Ginger for nausea");
		Activity ginger = Forum.next(posts);
		assertTrue(Forum.await(() -> Forum.shown(ginger)));
		ListView floors = ginger.findViewById(R.id.postDetailReplyList);
		// At least three rows must be laid out, so that child 1, the second floor, exists to be
		// tapped.
		assertTrue(Forum.await(() -> floors.getChildCount() >= 3));
		floors.getChildAt(1).findViewById(R.id.replyItemReply).performClick();
		Activity replyToReply = Forum.next(ginger);
		assertTrue(replyToReply instanceof ReplyPostActivity);
		// Reply 5010 is the second floor's id, written by Ivy; the hint below is built from floor
		// 2 and that name.
		assertEquals("5010", replyToReply.getIntent().getStringExtra("replyTo"));
		assertEquals(Forum.string(R.string.reply_reply_floor1) + "2" + Forum.string(R.string.reply_reply_floor2) + "Ivy",
				((EditText) replyToReply.findViewById(R.id.replyPostEdit)).getHint().toString());
		assertTrue(send(replyToReply, "Crackers worked for me too."));
		JSONObject answer = lastReply("1004");
		assertEquals("Crackers worked for me too.", answer.getString("content"));
		// The server stores the floor and name of the reply being answered as the text of
		// replyinfo.
		assertEquals("Reply to floor 2, Ivy", answer.getString("replyinfo"));
	}

	@Test
	public void anEmptyReplyIsRefusedAndLeavingWithTextAsksFirst() throws Exception {
		Host.start();
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		// Opens the reply screen straight from an intent; empty replyTo and replyFloor make it a
		// reply to post 1005 itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyPostActivity.class);
		intent.putExtra("postId", "1005");
		intent.putExtra("replyTo", "");
		intent.putExtra("replyFloor", "");
		intent.putExtra("replyName", "Demo");
		Activity reply = Host.launch(intent);
		// The count taken before lets the test show later that the refused reply added nothing.
		int before = replies("1005").length();

		// Nothing written: the app refuses it.
		reply.findViewById(R.id.title_btn_right).performClick();
		// The toast is read with no wait, so the empty-box check happens on the click itself,
		// before any request.
		assertEquals(Forum.string(R.string.reply_reply_cannot_be_empty), Forum.toast());
		// Only spaces: the app sends it, the server refuses it.
		((EditText) reply.findViewById(R.id.replyPostEdit)).setText("   ");
		reply.findViewById(R.id.title_btn_right).performClick();
		// The server's refusal arrives after a round trip, so this check waits.
		assertTrue(Forum.await(() -> Forum.string(R.string.reply_reply_fail).equals(Forum.toast())));
		assertFalse(reply.isFinishing());
		assertEquals(before, replies("1005").length());

		// Leaving with text asks first; leaving without text does not.
		reply.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Forum.string(R.string.reply_back_alert_title), shadowOf(ask).getTitle().toString());
		assertFalse(reply.isFinishing());
		// The dialog is closed with its negative button before the text is cleared for the second
		// exit.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((EditText) reply.findViewById(R.id.replyPostEdit)).setText("");
		// With an empty box the left title button closes the screen at once, with no dialog.
		reply.findViewById(R.id.title_btn_left).performClick();
		assertTrue(reply.isFinishing());
	}

	@Test
	public void aReplyLeavesThePostsAuthorAMessage() {
		Activity main = Host.start();
		// A second account replies, so that the post's author, logged in later, has a message
		// waiting.
		assertTrue(Forum.logIn("13800000001", Forum.PASSWORD));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
		intent.putExtra("postId", "1005");
		Activity post = Host.launch(intent);
		assertTrue(Forum.await(() -> Forum.shown(post)));
		// postDetailReplyLandlord is a second reply button on the post; it too asks to join first.
		post.findViewById(R.id.postDetailReplyLandlord).performClick();
		assertTrue(Forum.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getTitle().toString().equals(Forum.string(R.string.post_detail_join_alert_title))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity reply = Forum.next(post);
		// The nanoTime suffix makes the text unique, so the message search cannot match a reply
		// from an earlier run.
		String text = "Thirty minutes at week 35 " + System.nanoTime();
		assertTrue(send(reply, text));

		// The author finds it in the message center, from the circle tab's message button.
		assertTrue(Forum.logIn(Forum.PHONE, Forum.PASSWORD));
		Activity circles = Host.tab(main, 2);
		// On the circles tab the right title button opens the message center.
		circles.findViewById(R.id.title_btn_right).performClick();
		Activity messages = Forum.next(circles);
		assertTrue(Forum.settled(() -> Forum.textView(messages.getWindow().getDecorView(), text) != null));
		assertTrue(Forum.textView(messages.getWindow().getDecorView(), "Returning") != null);
	}
}
