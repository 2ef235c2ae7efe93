/*
 * Handler bound to a BaseFragmentActivity. A message with what 0 calls AppUtils.fetchBaseInfo with
 * the activity's context, and every other code is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class BaseFragmentHandler extends Handler {
	
	final BaseFragmentActivity activity;
	
	BaseFragmentHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				AppUtils.fetchBaseInfo(activity.context);
				break;
			}
		}
		super.handleMessage(msg);
	}
	
}
