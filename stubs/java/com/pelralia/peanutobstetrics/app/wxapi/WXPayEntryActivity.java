// Stand-in for the Ping++ payment screen that RechargeActivity starts by component name
// (<app_original_package_name>.wxapi.WXPayEntryActivity) with the charge JSON in the extra
// "com.pingplusplus.android.PaymentActivity.CHARGE". No payment channel exists here, so it pays
// nothing: it answers RESULT_OK with "pay_result" = "fail" ("invalid" when the charge is not a JSON
// object). Only a test's own call to payNext() makes the next charge answer "success"; such a paid
// charge is then reported to the charge's notify_url (when it has one), as the payment service's
// notice to the merchant's server would, before the screen answers.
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
			notifyPaid(charge);
			return "success";
		}
		return "fail";
	}

	/** POSTs {"type":"charge.succeeded","data":{"object":charge}} to the charge's notify_url. */
	private static void notifyPaid(String charge) {
		Thread notice = new Thread(() -> {
			try {
				JSONObject paid = new JSONObject(charge).put("paid", true);
				String url = paid.optString("notify_url", "");
				if (url.isEmpty()) {
					return;
				}
				byte[] body = new JSONObject().put("type", "charge.succeeded")
						.put("data", new JSONObject().put("object", paid)).toString().getBytes("UTF-8");
				java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
				conn.getOutputStream().write(body);
				conn.getResponseCode();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		notice.start();
		try {
			notice.join(10000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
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
