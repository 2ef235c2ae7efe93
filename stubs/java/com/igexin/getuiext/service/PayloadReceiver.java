// Stand-in for the GeTui push SDK's payload receiver (not available here): of the SDK's
// broadcasts it keeps the client id of a clientid one (action 10002) for PushManager.getClientid.
package com.igexin.getuiext.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

public class PayloadReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("action", 0) == 10002) {
			PushManager.getInstance().setClientid(intent.getStringExtra("clientid"));
		}
	}
}
