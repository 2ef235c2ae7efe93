/*
 * Complains about a finished consultation and follows the complaint to its refund. The form's
 * checks are met one at a time: reason length, a missing phone, then a malformed phone. The
 * complaint is then sent with a refund request and followed on the progress screen.
 * ConsultArea.control then settles the complaint on the server with status 50. After the screen is
 * reopened, the test checks the course list and, through Steps.state, the account's balance and
 * refund flag.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.ComplainActivity;
import com.pelralia.peanutobstetrics.app.UI.ComplainProgressActivity;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ConsultArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complaining about a finished consultation and following the complaint's course. */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {
	@Test
	public void aComplaintIsCheckedSentAndFollowedToItsRefund() throws Exception {
		// Steps.state reads the account by this number, which this test uses and no other test
		// here does.
		String phone = "13700000008";
		CompleteConsultActivity complete = Steps.finishedOrder(phone);
		String id = Steps.orderId(complete);
		assertEquals(complete.getString(R.string.complete_go_to_complain), Steps.text(complete, R.id.title_btn_right));
		complete.findViewById(R.id.title_btn_right).performClick();
		ComplainActivity complain = Steps.go(complete, 2000);
		EditText reason = complain.findViewById(R.id.complainComplainEditText);
		EditText contact = complain.findViewById(R.id.complainConnectPhone);
		// The contact field starts filled with the logged-in phone number.
		assertEquals(phone, contact.getText().toString());

		// "Too short" has 9 characters, under the ten the error message names.
		reason.setText("Too short");
		complain.findViewById(R.id.complainSubmitButton).performClick();
		assertEquals(complain.getString(R.string.complain_text_more_than_ten), Steps.toast());
		reason.setText("The doctor hung up before answering my question");
		contact.setText("");
		complain.findViewById(R.id.complainSubmitButton).performClick();
		assertEquals(complain.getString(R.string.complain_need_phone), Steps.toast());
		// Ten digits, one short of the eleven-digit number accepted below.
		contact.setText("1370000000");
		complain.findViewById(R.id.complainSubmitButton).performClick();
		assertEquals(complain.getString(R.string.toast_wrong_phone_num), Steps.toast());
		contact.setText("13912345678");
		// Turns on the refund request, which the progress screen shows as "yes".
		complain.findViewById(R.id.complainApplyRefundBack).performClick();
		complain.findViewById(R.id.complainSubmitButton).performClick();
		ComplainProgressActivity progress = Steps.go(complain, Steps.NET);
		assertTrue(complain.isFinishing());
		assertEquals(id, progress.getIntent().getStringExtra("cstid"));
		assertTrue(Host.runUntil(() -> Steps.visible(progress, R.id.progressComplainProgressBack), Steps.NET));
		assertEquals(progress.getString(R.string.progress_status_name_0), Steps.text(progress, R.id.progressDealStatus));
		assertEquals("The doctor hung up before answering my question", Steps.text(progress, R.id.progressFeedbackContent));
		assertEquals("13912345678", Steps.text(progress, R.id.progressConnectPhone));
		assertEquals(progress.getString(R.string.progress_apply_refund_yes), Steps.text(progress, R.id.progressApplyRefund));
		ListView course = progress.findViewById(R.id.progressdealComplainDetail);
		// A new complaint's course has one entry; after the settlement it has four.
		assertEquals(1, course.getAdapter().getCount());
		// The balance is read before the settlement, so the refund can be measured as a
		// difference.
		double balance = Steps.state(phone).getDouble("balance");

		// the complaint desk settles it; back on the screen the course shows each step, newest first
		ConsultArea.control("complaint?cstid=" + id + "&status=50");
		// Leaving and coming back makes the progress screen load the complaint again.
		Steps.leaveAndReturn(progress);
		assertTrue(Host.runUntil(() -> Steps.text(progress, R.id.progressDealStatus).equals(progress.getString(R.string.progress_status_name_50)), Steps.NET));
		assertEquals(4, course.getAdapter().getCount());
		View newest = course.getAdapter().getView(0, null, course);
		// Row 0 is the newest step, the closing one.
		assertTrue(Steps.text(newest, R.id.dealProgressItemText).startsWith("Closed"));
		JSONObject state = Steps.state(phone);
		// 7.5 is what the call cost (three started minutes at 2.5), and it is all returned.
		assertEquals("the call's 7.5 come back", balance + 7.5, state.getDouble("balance"), 0.001);
		assertTrue(state.getJSONObject("complaints").getJSONObject(id).getBoolean("refund"));
	}
}
