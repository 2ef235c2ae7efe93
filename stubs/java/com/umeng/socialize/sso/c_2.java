// Stand-in for the Umeng social SDK (obfuscated QZone handler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class c_2 extends UMSsoHandler {
	public c_2(Activity activity, String appId, String appKey) {
		super(appId, appKey);
	}

	@Override
	public com.umeng.socialize.bean.q platform() {
		return com.umeng.socialize.bean.q.QZONE;
	}
}
