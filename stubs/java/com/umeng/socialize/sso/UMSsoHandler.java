// Stand-in for the Umeng social SDK (common part of the platform handlers g.a.a_2, sso.q,
// sso.c_2, sso.n): a handler holds the platform's app id and key and the share link; i() adds it
// to the SDK, which keeps the last one added for each platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.q;

import java.util.HashMap;
import java.util.Map;

public abstract class UMSsoHandler {
	private static final Map<q, UMSsoHandler> added = new HashMap<q, UMSsoHandler>();

	public final String appId;
	public final String appKey;
	public String targetUrl;

	protected UMSsoHandler(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/** The platform this handler serves. */
	public abstract q platform();

	/** Sets the link opened from a share on this platform. */
	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Adds this handler to the SDK. */
	public void i() {
		synchronized (added) {
			added.put(platform(), this);
		}
	}

	/** The handler added last for the platform, or null if none was added. */
	public static UMSsoHandler added(q platform) {
		synchronized (added) {
			return added.get(platform);
		}
	}
}
