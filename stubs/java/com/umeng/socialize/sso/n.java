// Stand-in for the Umeng social SDK (obfuscated SMS handler; it needs no app id).
package com.umeng.socialize.sso;

public class n extends UMSsoHandler {
	public n() {
		super(null, null);
	}

	@Override
	public com.umeng.socialize.bean.q platform() {
		return com.umeng.socialize.bean.q.SMS;
	}
}
