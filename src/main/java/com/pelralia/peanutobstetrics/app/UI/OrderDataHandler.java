/*
 * Receives the order-data messages that GetOrderDataRunnable posts. what 0 passes the JSON string
 * to parseOrderInfo. what -1 hides the content and loading layouts, shows the no-network layout
 * and shows a toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class OrderDataHandler extends Handler {

	final SubmitOrderActivity activity;

	OrderDataHandler(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				Bundle data = msg.getData();
				// A what-0 message without this key would throw here, since get returns null.
				String resultLogOut = data.get("getOrderDataJsonString").toString();
				activity.parseOrderInfo(resultLogOut);
				break;
			}
			case -1: {
				activity.submitOrderContentLayout.setVisibility(View.GONE);
				activity.noNetLayout.setVisibility(View.VISIBLE);
				activity.loadingLayout.setVisibility(View.GONE);
				activity.showToast(activity.getString(R.string.toast_no_net));
				break;
			}
			default:
				break;
		}
	}

}
