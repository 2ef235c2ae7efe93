/*
 * Keeps LessonClassificationActivity.pendingShareCount as a running count of shares. a() adds one,
 * and a result whose code is not 200 takes one away.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.pelralia.peanutobstetrics.app.UI.LessonClassificationActivity;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final LessonCategoryAdapter adapter;

	ShareResultListener(LessonCategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a() {
		// The counter is static and shared by all instances of this listener. One a() call
		// followed by a result of 500 leaves the count unchanged.
		LessonClassificationActivity.pendingShareCount++;
	}

	// A result code other than 200 means the share did not go through
	@Override
	public void a(com.umeng.socialize.bean.q arg0,
				  int arg1, com.umeng.socialize.bean.az arg2) {
		if (arg1 != 200) {
			LessonClassificationActivity.pendingShareCount--;
		}
	}
}
