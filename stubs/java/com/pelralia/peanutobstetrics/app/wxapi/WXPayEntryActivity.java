// Stand-in for the Ping++ payment screen that RechargeActivity starts by component name
// (<app_original_package_name>.wxapi.WXPayEntryActivity) with the charge JSON in the extra
// "com.pingplusplus.android.PaymentActivity.CHARGE". No payment channel exists here, so it pays
// nothing: it answers RESULT_OK with "pay_result" = "fail" ("invalid" when the charge is not a JSON
// object). Only a test's own call to payNext() makes the next charge answer "success".
package com.pelralia.peanutobstetrics.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	private static boolean payNext = false;
	private static String lastCharge;

	/** Makes the next charge this screen receives answer "success". */
	public static synchronized void payNext() {
		payNext = true;
	}

	/** The charge JSON of the last request, or null. */
	public static synchronized String getLastCharge() {
		return lastCharge;
	}

	private static synchronized String answer(String charge) {
		lastCharge = charge;
		try {
			new JSONObject(charge);
		} catch (Exception e) {
			return "invalid";
		}
		if (payNext) {
			payNext = false;
			return "success";
		}
		return "fail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", answer(getIntent().getStringExtra(EXTRA_CHARGE)));
		setResult(RESULT_OK, data);
		finish();
	}
}
