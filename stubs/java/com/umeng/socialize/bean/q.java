// Stand-in for the Umeng social SDK (obfuscated platform enum, SHARE_MEDIA): only the members the
// app uses.
package com.umeng.socialize.bean;

public enum q {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN, SMS
}
