/*
 * Delivers the log-out reply to SettingAndHelpActivity. The "logoutJsonString" text of a what-0
 * message goes to handleLogOutResponse, and any other what is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

	final SettingAndHelpActivity activity;

	SettingHandler(SettingAndHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				Bundle data = msg.getData();
				String logoutJsonString = data.get("logoutJsonString").toString();
				activity.handleLogOutResponse(logoutJsonString);
				break;
			}
			default:
				break;
		}
	}

}
