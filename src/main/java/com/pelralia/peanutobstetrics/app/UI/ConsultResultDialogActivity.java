/*
 * Shows a non-cancelable alert for an order, in one form when the "type" extra is "complete" and
 * in a failure form for any other value. Each form logs an AlertShow analytics event with its
 * channel and stores the order id under "lastAlertIdString". What the buttons do is left to the
 * listener classes that receive this activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.util.HashMap;

public class ConsultResultDialogActivity extends Activity {

	private final String tag ="ConsultResultDialogActivity";

	Context context;
	
	String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_consult_result_dialog);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// Must not be null, because equals is called on it below and a missing extra would throw.
		String type = intent.getStringExtra("type");
		context = this;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the alert closes only through one of its two buttons.
		builder.setCancelable(false);
		if (type.equals("complete")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Channel", getString(R.string.event_order_complete));
			MobclickAgent.onEvent(context, "AlertShow", map);
			builder.setTitle(getString(R.string.alert_order_complete_title));
			builder.setMessage(getString(R.string.alert_order_complete_text));
			builder.setPositiveButton(getString(R.string.alert_order_complete_look),
					new ConsultCompleteDialogListener(this));
			builder.setNegativeButton(getString(R.string.alert_order_cancel),
					new ConsultResultDismissListener(this));
			builder.show();
			// Stored after the dialog is shown; both branches save the same key.
			SharedPrefsHelper.saveString(context, "lastAlertIdString", orderId);
		}
		else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Channel", getString(R.string.event_order_fail));
			MobclickAgent.onEvent(context, "AlertShow", map);
			builder.setTitle(getString(R.string.alert_order_fail_title));
			builder.setMessage(getString(R.string.alert_order_fail_text));
			builder.setPositiveButton(getString(R.string.alert_order_fail_look),
					new ConsultFailDialogListener(this));
			builder.setNegativeButton(getString(R.string.alert_order_cancel),
					new ConsultResultExitListener(this));
			builder.show();
			SharedPrefsHelper.saveString(context, "lastAlertIdString", orderId);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tag);
	}
}
