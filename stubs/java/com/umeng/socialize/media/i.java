// Stand-in for the Umeng social SDK (obfuscated QZone share content).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.q;

public class i extends BaseShareContent {
	@Override
	public q platform() {
		return q.QZONE;
	}
}
