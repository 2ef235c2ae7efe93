package com.pelralia.peanutobstetrics.app.consult;

import android.app.Activity;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallingActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K9: the consultation's course, as the screens and MyApplication's timers poll it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	@Test
	public void waitCountsDownThenTheCallingAndTheFinishedScreensFollow() throws Exception {
		ConsultWaitActivity wait = Steps.placeOrder("13700000002");
		String id = Steps.orderId(wait);
		String start = Steps.text(wait, R.id.waitRemainTimeText);
		assertTrue(start, start.equals("5:00") || start.startsWith("4:5"));
		// MyApplication's countdown ticks each second
		long until = System.currentTimeMillis() + 2500;
		Host.runUntil(() -> System.currentTimeMillis() > until, 60000);
		String later = Steps.text(wait, R.id.waitRemainTimeText);
		assertTrue(later, later.compareTo(start) < 0 && later.startsWith("4:5"));

		// The wait began almost five minutes ago: back in the app, the countdown ends, and the poll
		// three seconds later finds the doctor calling.
		SharedPrefsHelper.saveString(wait, id + "TimerStart", "" + (System.currentTimeMillis() - 5 * 60 * 1000 + 1500));
		Steps.leaveAndReturn(wait);
		assertTrue("the wait is over", Host.runUntil(() -> SharedPrefsHelper.getString(wait, id + "fiveMinutesComplete", "").equals("true"), 30000));
		Steps.advance(id, 1);
		ConsultCallingActivity calling = Steps.go(wait, 5000);
		assertTrue(Host.runUntil(() -> Steps.visible(calling, R.id.callingConsultCallingBack), 8000));
		assertTrue(Steps.text(calling, R.id.callingCallingStateText), Steps.text(calling, R.id.callingCallingStateText).contains("is calling you"));

		// The call ends: "done" asks again and the finished screen follows.
		Steps.advance(id, 2);
		calling.findViewById(R.id.callingDoneButton).performClick();
		CompleteConsultActivity complete = Steps.go(calling, 8000);
		assertEquals(id, Steps.orderId(complete));
		assertTrue(Host.runUntil(() -> Steps.visible(complete, R.id.completeCompleteConsultBack), 8000));
	}
}
