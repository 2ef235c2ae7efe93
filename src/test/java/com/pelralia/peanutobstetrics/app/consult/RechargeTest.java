/*
 * Tests the recharge screen against the payment screen, which answers at once. The first test
 * recharges from the order form's shortfall: an unpaid answer leaves the balance alone but still
 * records the recharge, and a confirmed payment adds the amount and points. The second test starts
 * from the balance page with an empty amount and checks each input rule in turn. It then checks
 * the charge that is handed to the payment screen.
 */
package com.pelralia.peanutobstetrics.app.consult;

import android.app.Activity;
import android.widget.EditText;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.RechargeActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.UI.UserBalanceActivity;
import com.pelralia.peanutobstetrics.app.host.Host;
import com.pelralia.peanutobstetrics.app.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Recharging through the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	@Test
	public void theShortfallIsRechargedOnlyWhenThePaymentIsConfirmed() throws Exception {
		String phone = "13600000003";
		SubmitOrderActivity form = Steps.loggedInForm(phone);
		form.findViewById(R.id.submitRechargeButton).performClick();
		RechargeActivity recharge = Steps.go(form, 2000);
		// The amount is prefilled with the shortfall: the first duration costs 25 and this user's
		// balance is 0, so 25 − 0 gives "25.0".
		assertEquals("25.0", Steps.text(recharge, R.id.rechargeInputAmount));
		recharge.findViewById(R.id.rechargeAliPayBack).performClick();
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		// the stand-in answers unpaid
		Steps.pay(recharge);
		// This only runs the looper for 300 ms, so the unpaid answer handed back by Steps.pay is
		// processed before the toast is read.
		Host.runUntil(() -> false, 300);
		assertEquals(recharge.getString(R.string.recharge_result_fail), Steps.toast());
		assertFalse(recharge.isFinishing());
		JSONObject state = Steps.state(phone);
		assertEquals(0.0, state.getDouble("balance"), 0.001);
		// A recharge is recorded even when it is not paid, with the channel that was chosen.
		assertFalse(state.getJSONArray("recharges").getJSONObject(0).getBoolean("paid"));
		assertEquals("alipay", state.getJSONArray("recharges").getJSONObject(0).getString("channel"));

		// After this call the next payment answers as paid, so the second attempt succeeds.
		WXPayEntryActivity.payNext();
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		Steps.pay(recharge);
		assertTrue(Host.runUntil(() -> Steps.toast().equals(recharge.getString(R.string.recharge_result_success)), Steps.NET));
		assertTrue(recharge.isFinishing());
		state = Steps.state(phone);
		assertEquals(25.0, state.getDouble("balance"), 0.001);
		assertTrue(state.getJSONArray("recharges").getJSONObject(1).getBoolean("paid"));
		// Points are polled rather than read once, because they can arrive after the success
		// toast. The catch keeps a failed state read from ending the wait early.
		assertTrue("points for paying", Host.runUntil(() -> {
			try {
				return Steps.state(phone).getInt("points") == 30;
			} catch (Exception e) {
				return false;
			}
		}, Steps.NET));
		// back on the order form the balance covers the consult
		Steps.back(recharge);
		// The order form refreshes its balance text after the recharge screen closes, and shows
		// the 25 that was added.
		assertTrue(Host.runUntil(() -> Steps.text(form, R.id.submitUserBalanceText).contains("25"), Steps.NET));
	}

	@Test
	public void theAmountNeedsTwoDecimalsAtMostAPositiveValueAndAChannel() throws Exception {
		SubmitOrderActivity form = Steps.loggedInForm("13600000005");
		UserBalanceActivity balance = Steps.open(form, UserBalanceActivity.class);
		assertTrue(Host.runUntil(() -> Steps.visible(balance, R.id.balanceContentBack), Steps.NET));
		balance.findViewById(R.id.balanceRechargeButton).performClick();
		RechargeActivity recharge = Steps.go(balance, 2000);
		assertEquals("userBalancePage", recharge.getIntent().getStringExtra("fromWhere"));
		EditText amount = recharge.findViewById(R.id.rechargeInputAmount);
		// When opened from the balance page, the amount starts empty rather than prefilled.
		assertEquals("", amount.getText().toString());
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		assertEquals(recharge.getString(R.string.recharge_input_amount), Steps.toast());
		// Characters are appended one at a time so that the field's input handling sees each
		// keystroke as typing would, unlike setText.
		for (char c : ".5".toCharArray()) {
			amount.getText().append(c);
		}
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		assertEquals(recharge.getString(R.string.recharge_wrong_amount), Steps.toast());
		amount.setText("0");
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		assertEquals(recharge.getString(R.string.recharge_wrong_amount), Steps.toast());
		amount.setText("");
		for (char c : "12.345".toCharArray()) {
			amount.getText().append(c);
		}
		// The field drops a third decimal as it is typed, so "12.345" becomes "12.34".
		assertEquals("12.34", amount.getText().toString());
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		// A valid amount without a chosen channel is refused next, so the amount is checked before
		// the channel.
		assertEquals(recharge.getString(R.string.recharge_choose_one_method), Steps.toast());

		recharge.findViewById(R.id.rechargeWxPayBack).performClick();
		recharge.findViewById(R.id.rechargePayNextStep).performClick();
		Steps.pay(recharge);
		JSONObject charge = new JSONObject(WXPayEntryActivity.getLastCharge());
		// The charge carries the amount in hundredths: 12.34 × 100 = 1234.
		assertEquals(1234, charge.getInt("amount"));
		assertEquals("wx", charge.getString("channel"));
		// The server keeps the recharge in yuan, as the 12.34 that was typed.
		assertEquals(12.34, Steps.state("13600000005").getJSONArray("recharges").getJSONObject(0).getDouble("amount"), 0.001);
	}
}
