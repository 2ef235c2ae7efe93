// Stand-in for the Umeng social SDK (the service behind UMSocialService; the real one opens the
// share panel and the platforms' apps, which are not here).
// Share: opens nothing; the share goes to the first platform of the panel and is reported done
// (a() then code 200) to the registered listeners and the one passed, on the main thread.
// Sign-in: the user signs in only as a test's or a try's own call says (signInAs, for the next
// WeChat sign-in); otherwise the sign-in reports that the user cancelled (a(platform)). A signed-in
// account is reported with a Bundle (openid, unionid), and its data (openid, unionid, nickname,
// headimgurl) is then given to UMDataListener with 200. Without an added handler the sign-in
// reports an error; data for a platform not signed in reports -1.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SocialService implements UMSocialService {
	private static final Map<String, SocialService> services = new HashMap<String, SocialService>();
	/** Signed-in accounts by platform, for the whole process. */
	private static final Map<q, Map<String, Object>> accounts = new HashMap<q, Map<String, Object>>();
	/** The account the next sign-in on each platform signs in as (signInAs), taken by it. */
	private static final Map<q, Map<String, Object>> nextSignIns = new HashMap<q, Map<String, Object>>();

	private final az entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Set<SocializeListeners.SnsPostListener> postListeners = new LinkedHashSet<SocializeListeners.SnsPostListener>();
	private final Map<q, BaseShareContent> platformContents = new HashMap<q, BaseShareContent>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private SocialService(String descriptor) {
		this.entity = new az(descriptor);
	}

	static synchronized SocialService get(String descriptor) {
		SocialService service = services.get(descriptor);
		if (service == null) {
			service = new SocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}

	@Override
	public SocializeConfig c() {
		return config;
	}

	@Override
	public void a(String content) {
		entity.shareContent = content;
	}

	@Override
	public void a(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			BaseShareContent content = (BaseShareContent) media;
			platformContents.put(content.platform(), content);
		} else {
			entity.shareMedia = media;
		}
	}

	@Override
	public synchronized void a(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	@Override
	public void a(Activity activity, SocializeListeners.SnsPostListener listener) {
		share(listener);
	}

	@Override
	public void a(Activity activity, boolean forceLogin) {
		share(null);
	}

	private void share(SocializeListeners.SnsPostListener passed) {
		List<q> platforms = config.platforms();
		if (platforms.isEmpty()) {
			// An empty panel offers nothing to share to.
			return;
		}
		final q platform = platforms.get(0);
		final Set<SocializeListeners.SnsPostListener> listeners;
		synchronized (this) {
			listeners = new LinkedHashSet<SocializeListeners.SnsPostListener>(postListeners);
		}
		if (passed != null) {
			listeners.add(passed);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SocializeListeners.SnsPostListener listener : listeners) {
					listener.a();
				}
				for (SocializeListeners.SnsPostListener listener : listeners) {
					listener.a(platform, 200, entity);
				}
			}
		});
	}

	@Override
	public void a(final Activity activity, final q platform, final SocializeListeners.UMAuthListener listener) {
		final UMSsoHandler handler = UMSsoHandler.added(platform);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (handler == null) {
					listener.a(new com.umeng.socialize.a.a_2("no handler added for " + platform), platform);
					return;
				}
				Map<String, Object> account;
				synchronized (accounts) {
					account = nextSignIns.remove(platform);
					if (account == null) {
						listener.a(platform);
						return;
					}
					accounts.put(platform, account);
				}
				Bundle values = new Bundle();
				values.putString("openid", (String) account.get("openid"));
				values.putString("unionid", (String) account.get("unionid"));
				listener.a(values, platform);
			}
		});
	}

	@Override
	public void a(Context context, final q platform, final SocializeListeners.UMDataListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.b();
				Map<String, Object> account;
				synchronized (accounts) {
					account = accounts.get(platform);
				}
				if (account == null) {
					listener.a(-1, null);
				} else {
					listener.a(200, new HashMap<String, Object>(account));
				}
			}
		});
	}

	/**
	 * A test's or a try's own call: the next WeChat sign-in signs in as this user (the user's
	 * WeChat union id and open id, nickname and avatar URL) instead of being cancelled.
	 */
	public static void signInAs(String unionid, String openid, String nickname, String headUrl) {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("openid", openid);
		account.put("unionid", unionid);
		account.put("nickname", nickname);
		account.put("headimgurl", headUrl);
		synchronized (accounts) {
			nextSignIns.put(q.WEIXIN, account);
		}
	}
}
