// Stand-in for the Umeng social SDK (obfuscated WeChat handler, made with the WeChat app id and
// secret). d(true) makes it the WeChat Moments handler.
package com.umeng.socialize.g.a;

import android.content.Context;

import com.umeng.socialize.bean.q;
import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {
	private boolean toCircle = false;
	private boolean signInOption = true;

	public a_2(Context context, String appId, String appSecret) {
		super(appId, appSecret);
	}

	/** true: this handler serves WeChat Moments instead of WeChat chats. */
	public void d(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** Switch the sign-in sets before it starts; the stand-in keeps it only. */
	public void e(boolean signInOption) {
		this.signInOption = signInOption;
	}

	@Override
	public q platform() {
		return toCircle ? q.WEIXIN_CIRCLE : q.WEIXIN;
	}
}
