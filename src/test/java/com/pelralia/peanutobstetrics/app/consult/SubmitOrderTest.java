/*
 * Tests the order form from the program's start. The pricing test builds the price from duration,
 * coupon and points, then checks that the server charges the balance and consumes the points and
 * the coupon. It also checks that an order the balance cannot cover is refused. Further tests
 * check that the logged-out panel validates phone and code, with the server refusing a code it
 * never sent, and that an order in progress is offered instead of a new form.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.ConfirmSubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form, its pickers and quick login, confirming, paying from the balance. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {
	private static final String PHONE = "13700000001";

	@Test
	public void durationCouponAndPointsSetThePriceAndTheOrderIsPaidFromTheBalance() throws Exception {
		SubmitOrderActivity form = Steps.loggedInForm(PHONE);
		// This user starts with a balance of 200, and the first duration costs 25 with nothing
		// off.
		assertTrue(Steps.text(form, R.id.submitUserBalanceText).contains("200"));
		assertTrue(Steps.text(form, R.id.submitActualPaymentText).endsWith("25"));
		// 10 minutes cost 25: the coupon of 20 off from 50 is not offered
		List<String> coupons = Steps.pick(form, R.id.submitCouponBack, R.id.wvCoupon, R.id.dialogCouponDone, R.id.dialogCouponCancel, -1);
		// An index of -1 cancels the picker, so this only reads the offered rows.
		assertEquals(coupons.toString(), 2, coupons.size());

		form.findViewById(R.id.submitSecondDuration).performClick();
		assertTrue(Steps.text(form, R.id.submitConsultFeeText).endsWith("50"));
		// Index 2 is the third row, the coupon of 20 off from 50, which is now offered because the
		// fee reached 50.
		coupons = Steps.pick(form, R.id.submitCouponBack, R.id.wvCoupon, R.id.dialogCouponDone, R.id.dialogCouponCancel, 2);
		assertEquals(coupons.toString(), 3, coupons.size());
		assertTrue(coupons.get(2), coupons.get(2).contains("50") && coupons.get(2).contains("20"));
		assertTrue(Steps.text(form, R.id.submitCouponDiscountText).endsWith("20"));
		// The fee of 50 less the coupon of 20 gives 30.
		assertTrue(Steps.text(form, R.id.submitActualPaymentText).endsWith("30"));
		// 500 points at 100 a yuan: 5 yuan at most, offered from 5 down to 1
		List<String> points = Steps.pick(form, R.id.submitPointsBack, R.id.wvPoints, R.id.dialogPointsDone, R.id.dialogPointsCancel, 1);
		// Index 1 is 500 points worth 5, so index 0 holds a row other than these amounts.
		assertEquals(points.toString(), 6, points.size());
		assertTrue(points.get(1), points.get(1).startsWith("500") && points.get(1).contains("=5"));
		assertTrue(Steps.text(form, R.id.submitPointsAsMoneyText).endsWith("5"));
		// 50 − 20 − 5 = 25.
		assertTrue(Steps.text(form, R.id.submitActualPaymentText).endsWith("25"));

		form.findViewById(R.id.submitSubmitButton).performClick();
		ConfirmSubmitOrderActivity confirm = Steps.go(form, 2000);
		// The duration and the points reach the confirm screen as string extras.
		assertEquals("20", confirm.getIntent().getStringExtra("dur"));
		assertEquals("500", confirm.getIntent().getStringExtra("points"));
		assertEquals("010-8888-6666", Steps.text(confirm, R.id.confirmOrderOurPhoneNum));
		// The user's phone is shown grouped in 3, 4 and 4 digits.
		assertEquals("137-0000-0001", Steps.text(confirm, R.id.confirmOrderYourPhoneNum));
		confirm.findViewById(R.id.confirmOrderBeginConsultButton).performClick();
		ConsultWaitActivity wait = Steps.go(confirm, Steps.NET);
		// Placing the order closes the order form, so going back from the wait screen skips it.
		assertTrue("the order form is closed", form.isFinishing());

		JSONObject state = Steps.state(PHONE);
		JSONObject order = state.getJSONArray("orders").getJSONObject(0);
		assertEquals(Steps.orderId(wait), order.getString("id"));
		// The server's precost is the payment after the coupon and the points, 25. The balance
		// drops by it, 200 − 25 = 175.
		assertEquals(25.0, order.getDouble("precost"), 0.001);
		assertEquals(175.0, state.getDouble("balance"), 0.001);
		assertEquals("500 points less than the 520 the user had", 20, state.getInt("points"));
		// The chosen coupon is the second in the server's list and is marked used.
		assertTrue(state.getJSONArray("coupons").getJSONObject(1).getBoolean("used"));
	}

	@Test
	public void anOrderTheBalanceDoesNotCoverIsRefused() throws Exception {
		String phone = "13600000002";
		SubmitOrderActivity form = Steps.loggedInForm(phone);
		form.findViewById(R.id.submitSubmitButton).performClick();
		ConfirmSubmitOrderActivity confirm = Steps.go(form, 2000);
		confirm.findViewById(R.id.confirmOrderBeginConsultButton).performClick();
		// A balance of 0 cannot pay the 25, so the server answers error 30009 and the confirm
		// screen stays open.
		assertTrue(Host.runUntil(() -> Steps.toast().equals(confirm.getString(R.string.error_30009)), Steps.NET));
		assertFalse(confirm.isFinishing());
		JSONObject state = Steps.state(phone);
		// A refused order leaves no order behind and does not touch the balance.
		assertEquals(0, state.getJSONArray("orders").length());
		assertEquals(0.0, state.getDouble("balance"), 0.001);
	}

	@Test
	public void theLoggedOutFormChecksPhoneAndCodeBeforeAsking() {
		SubmitOrderActivity form = Steps.orderForm();
		assertTrue(Host.runUntil(() -> Steps.visible(form, R.id.submitLogoutGetCaptcha), Steps.NET));
		EditText phone = form.findViewById(R.id.submitLogoutUserPhone);
		EditText code = form.findViewById(R.id.submitLogoutEnterCaptcha);
		form.findViewById(R.id.submitLogoutGetCaptcha).performClick();
		// An empty phone is reported before any request is made.
		assertEquals(form.getString(R.string.please_input_phone_num), Steps.toast());
		phone.setText("1360000000");
		form.findViewById(R.id.submitLogoutGetCaptcha).performClick();
		// A ten-digit number is rejected as a wrong phone.
		assertEquals(form.getString(R.string.toast_wrong_phone_num), Steps.toast());
		form.findViewById(R.id.submitLogoutSureButton).performClick();
		// On the sure button, a missing code is reported even though the phone is malformed, so
		// the code is checked before the phone's format.
		assertEquals(form.getString(R.string.toast_please_input_captcha), Steps.toast());
		code.setText("123456");
		form.findViewById(R.id.submitLogoutSureButton).performClick();
		assertEquals(form.getString(R.string.toast_wrong_phone_num), Steps.toast());
		phone.setText("");
		form.findViewById(R.id.submitLogoutSureButton).performClick();
		// With a code present, an empty phone gets the enter-phone toast rather than the
		// wrong-phone one.
		assertEquals(form.getString(R.string.please_input_phone_num), Steps.toast());
		// a wrong code is refused by the server
		phone.setText("13600000004");
		form.findViewById(R.id.submitLogoutSureButton).performClick();
		// The phone is well formed but no code was sent to it, so the server refuses with error
		// 30008 and the panel stays logged out.
		assertTrue(Host.runUntil(() -> Steps.toast().equals(form.getString(R.string.error_30008)), Steps.NET));
		assertFalse(Steps.visible(form, R.id.submitSubmitButton));
	}

	@Test
	public void anOrderInProgressIsShownInsteadOfANewForm() throws Exception {
		// placeOrder leaves an order waiting on the server for this user. Going back to the tab
		// and beginning again shows how the form treats that order.
		ConsultWaitActivity wait = Steps.placeOrder("13700000010");
		wait.findViewById(R.id.title_btn_left).performClick();
		Activity main = Steps.back(wait);
		ConsultActivity consult = Steps.consultTab(main);
		consult.findViewById(R.id.consultBeginConsult).performClick();
		SubmitOrderActivity form = Steps.go(consult, 2000);
		// The form asks about the existing order in an alert and does not show its submit button.
		assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), Steps.NET));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(Steps.visible(form, R.id.submitSubmitButton));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ConsultWaitActivity again = Steps.go(form, Steps.NET);
		// Accepting the alert opens the wait screen for the same order and finishes the form.
		assertEquals(Steps.orderId(wait), Steps.orderId(again));
		assertTrue(form.isFinishing());
	}
}
