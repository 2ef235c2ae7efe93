/*
 * Follows an order through its course: waiting, calling, finished, unanswered, cancelled and
 * dialled again. Each test places an order with Steps.placeOrder under its own phone number. It
 * moves the order on the server with Steps.advance(id, n), where 1, 2 and 4 lead to calling,
 * finished and unanswered. It then waits with Host.runUntil for the screens to follow. Shared
 * preferences keyed by the order id, such as TimerStart and fiveMinutesComplete, carry the
 * countdown's state. Steps.drain is used where overlapping polls may open a screen twice.
 * Steps.state checks the balance and order status after charges and refunds.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallFailActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultRecordActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallingActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultResultDialogActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The consultation's course, as the screens and MyApplication's timers poll it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	@Test
	public void waitCountsDownThenTheCallingAndTheFinishedScreensFollow() throws Exception {
		ConsultWaitActivity wait = Steps.placeOrder("13700000002");
		String id = Steps.orderId(wait);
		String start = Steps.text(wait, R.id.waitRemainTimeText);
		// The countdown starts at 5:00, or at 4:5x if a second has passed before the read.
		assertTrue(start, start.equals("5:00") || start.startsWith("4:5"));
		// MyApplication's countdown ticks each second
		long until = System.currentTimeMillis() + 2500;
		// Runs the main loop for 2.5 seconds of wall time, with 60 seconds as the limit.
		Host.runUntil(() -> System.currentTimeMillis() > until, 60000);
		String later = Steps.text(wait, R.id.waitRemainTimeText);
		// Both strings have the form m:ss, so comparing them as text orders them as times: "4:57"
		// is below "5:00".
		assertTrue(later, later.compareTo(start) < 0 && later.startsWith("4:"));

		// The wait began almost five minutes ago: back in the app, the countdown ends, and the poll
		// three seconds later finds the doctor calling.
		SharedPrefsHelper.saveString(wait, id + "TimerStart", "" + (System.currentTimeMillis() - 5 * 60 * 1000 + 1500));
		Steps.leaveAndReturn(wait);
		// The end of the countdown is seen through the "true" it stores under the order id.
		assertTrue("the wait is over", Host.runUntil(() -> SharedPrefsHelper.getString(wait, id + "fiveMinutesComplete", "").equals("true"), 30000));
		Steps.advance(id, 1);
		ConsultCallingActivity calling = Steps.go(wait, Steps.NET);
		assertTrue(Host.runUntil(() -> Steps.visible(calling, R.id.callingConsultCallingBack), Steps.NET));
		// (the base screen's second look, three seconds after coming back, may open it once more)
		Steps.drain(calling);
		assertTrue(Steps.text(calling, R.id.callingCallingStateText), Steps.text(calling, R.id.callingCallingStateText).contains("is calling you"));

		// The call ends: "done" asks again and the finished screen follows.
		Steps.advance(id, 2);
		calling.findViewById(R.id.callingDoneButton).performClick();
		CompleteConsultActivity complete = Steps.go(calling, Steps.NET);
		assertEquals(id, Steps.orderId(complete));
		assertTrue(Host.runUntil(() -> Steps.visible(complete, R.id.completeCompleteConsultBack), Steps.NET));
	}

	@Test
	public void theResultDialogShowsWhenAnotherScreenIsInFront() throws Exception {
		ConsultWaitActivity wait = Steps.placeOrder("13700000003");
		String id = Steps.orderId(wait);
		// The left title button leaves the wait screen, and the test goes back to the main
		// screen's consult tab.
		wait.findViewById(R.id.title_btn_left).performClick();
		ConsultActivity consult = Steps.consultTab(Steps.back(wait));
		// Both steps happen while no wait screen is open, so the records screen is what notices
		// the finished order.
		Steps.advance(id, 1);
		Steps.advance(id, 2);
		// the records screen asks for the orders, and the app for the newest order's course
		consult.findViewById(R.id.consultConsultRecord).performClick();
		ConsultRecordActivity records = Steps.go(consult, 2000);
		ConsultResultDialogActivity result = Steps.go(records, Steps.NET);
		assertEquals("complete", result.getIntent().getStringExtra("type"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The app records which order it last alerted for and that the newest order is no longer
		// in progress.
		assertEquals(id, SharedPrefsHelper.getString(result, "lastAlertIdString", ""));
		assertEquals("false", SharedPrefsHelper.getString(result, "newestUnstable", ""));
		// (the records screen asks twice, so a second dialog may be on its way: not followed)
		Steps.drain(result);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CompleteConsultActivity complete = Steps.go(result, 2000);
		assertEquals(id, Steps.orderId(complete));
		// The positive button opens the finished screen and closes the dialog screen.
		assertTrue(result.isFinishing());
	}

	@Test
	public void anUnansweredOrderShowsItsFailureAndCanBeCancelledForItsMoney() throws Exception {
		ConsultWaitActivity wait = Steps.placeOrder("13700000004");
		String id = Steps.orderId(wait);
		// Stage 4 leaves the order unanswered; leaving and returning makes the wait screen poll
		// and find it.
		Steps.advance(id, 4);
		Steps.leaveAndReturn(wait);
		ConsultCallFailActivity fail = Steps.go(wait, Steps.NET);
		Steps.drain(fail);
		assertTrue(Host.runUntil(() -> Steps.visible(fail, R.id.failConsultFailBack), Steps.NET));
		assertEquals(fail.getString(R.string.fail_expected_cost), Steps.text(fail, R.id.failAppointCost));
		assertTrue(Steps.text(fail, R.id.failAppointCostText).startsWith("25"));
		assertTrue(Steps.visible(fail, R.id.failCancelOrder));
		// 200 less the 25 paid for the order.
		assertEquals(175.0, Steps.state("13700000004").getDouble("balance"), 0.001);

		fail.findViewById(R.id.failCancelOrder).performClick();
		assertTrue(Host.runUntil(() -> !Steps.visible(fail, R.id.failCancelOrder) && Steps.visible(fail, R.id.failConsultFailBack), Steps.NET));
		JSONObject state = Steps.state("13700000004");
		// Cancelling returns the 25, sets the order's status to 6, and shows the server's
		// description in the busy text.
		assertEquals(200.0, state.getDouble("balance"), 0.001);
		assertEquals(6, state.getJSONArray("orders").getJSONObject(0).getInt("status"));
		assertEquals(state.getJSONArray("orders").getJSONObject(0).getString("desc"), Steps.text(fail, R.id.failDoctorsBusyText));
	}

	@Test
	public void anUnansweredOrderCanBeDialledAgainWithoutANewCharge() throws Exception {
		ConsultWaitActivity wait = Steps.placeOrder("13700000005");
		String id = Steps.orderId(wait);
		Steps.advance(id, 4);
		Steps.leaveAndReturn(wait);
		ConsultCallFailActivity fail = Steps.go(wait, Steps.NET);
		Steps.drain(fail);
		assertTrue(Host.runUntil(() -> Steps.visible(fail, R.id.failCallAgain), Steps.NET));
		fail.findViewById(R.id.failCallAgain).performClick();
		ConsultWaitActivity again = Steps.go(fail, Steps.NET);
		// Calling again keeps the same order id rather than making a new order.
		assertEquals(id, Steps.orderId(again));
		JSONObject state = Steps.state("13700000005");
		assertEquals(0, state.getJSONArray("orders").getJSONObject(0).getInt("status"));
		assertEquals(1, state.getJSONArray("orders").length());
		// Still 175: the redial made no second charge of 25, and the order is back at status 0.
		assertEquals(175.0, state.getDouble("balance"), 0.001);
	}
}
