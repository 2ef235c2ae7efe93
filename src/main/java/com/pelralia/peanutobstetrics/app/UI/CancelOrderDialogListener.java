/*
 * Dialog button handler for an order in progress. It builds a one-entry map whose "Channel" is the
 * order-in-progress string and passes it with "AlertEnter" to com.umeng.a.g.a. It then dismisses
 * the dialog and calls requestConsult with the held order id.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

import com.pelralia.peanutobstetrics.app.R;

import java.util.HashMap;

class CancelOrderDialogListener implements DialogInterface.OnClickListener {

	final SubmitOrderActivity activity;
	final String orderId;

	CancelOrderDialogListener(SubmitOrderActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Channel", activity.getString(R.string.event_order_in_progress));
		com.umeng.a.g.a(activity.context, "AlertEnter", hashMap);
		dialog.dismiss();
		activity.requestConsult(orderId);
	}

}
