// Stand-in for the Umeng social SDK (the share and sign-in service): only the members the app
// calls. See SocialService for what each does here.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.q;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

	/** The configuration (platforms of the share panel). */
	SocializeConfig c();

	/** Sets the default share text. */
	void a(String content);

	/** Sets the default share media, or the content for one platform. */
	void a(UMediaObject media);

	/** Registers a share listener. */
	void a(SocializeListeners.SnsPostListener listener);

	/** Opens the share panel and reports to the listener. */
	void a(Activity activity, SocializeListeners.SnsPostListener listener);

	/** Opens the share panel. */
	void a(Activity activity, boolean forceLogin);

	/** Signs in with the platform. */
	void a(Activity activity, q platform, SocializeListeners.UMAuthListener listener);

	/** Gets the signed-in account's data from the platform. */
	void a(Context context, q platform, SocializeListeners.UMDataListener listener);
}
