package com.pelralia.peanutobstetrics.app.exodemo;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The no-argument callback raises the activity's shareResult, and the result callback lowers it
 * again for any code other than 200. onResume acts on a positive value.
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
	final PlayerActivity activity;

	ShareResultListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.shareResult++;
	}

	// A result code other than 200 means the share did not go through
	@Override
	public void a(com.umeng.socialize.bean.q arg0,
				  int arg1, com.umeng.socialize.bean.az arg2) {
		if (arg1 != 200) {
			activity.shareResult--;
		}
	}
}
