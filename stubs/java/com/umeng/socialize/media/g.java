// Stand-in for the Umeng social SDK (obfuscated QQ share content).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.q;

public class g extends BaseShareContent {
	@Override
	public q platform() {
		return q.QQ;
	}
}
