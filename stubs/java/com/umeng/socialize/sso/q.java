// Stand-in for the Umeng social SDK (obfuscated QQ handler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class q extends UMSsoHandler {
	public q(Activity activity, String appId, String appKey) {
		super(appId, appKey);
	}

	@Override
	public com.umeng.socialize.bean.q platform() {
		return com.umeng.socialize.bean.q.QQ;
	}
}
