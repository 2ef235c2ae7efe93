// Stand-in for the Umeng social SDK (obfuscated WeChat share content).
package com.umeng.socialize.g.b;

import com.umeng.socialize.bean.q;
import com.umeng.socialize.media.BaseShareContent;

public class c_2 extends BaseShareContent {
	@Override
	public q platform() {
		return q.WEIXIN;
	}
}
