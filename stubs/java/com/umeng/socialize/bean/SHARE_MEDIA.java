// Stand-in for the Umeng social SDK (platform enum under its plain name; the obfuscated name is
// bean.q): only the members the app uses. Each constant stands for the q of the same name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN, SMS;

	q platform() {
		return q.valueOf(name());
	}
}
