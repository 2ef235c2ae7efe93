// Stand-in for the Umeng social SDK (the service's configuration, returned by c()): only the
// members the app calls. It keeps the platforms offered in the share panel, in order.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private final List<q> platforms = new ArrayList<q>();

	/** Sets the platforms offered in the share panel, in this order. */
	public synchronized void a(q... platforms) {
		this.platforms.clear();
		this.platforms.addAll(Arrays.asList(platforms));
	}

	public synchronized void a(SHARE_MEDIA... platforms) {
		this.platforms.clear();
		for (SHARE_MEDIA platform : platforms) {
			this.platforms.add(platform.platform());
		}
	}

	/** The platforms set last, in order. */
	public synchronized List<q> platforms() {
		return new ArrayList<q>(platforms);
	}
}
