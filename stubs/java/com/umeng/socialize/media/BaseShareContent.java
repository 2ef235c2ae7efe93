// Stand-in for the Umeng social SDK (common part of the per-platform share contents g.b.c_2,
// g.b.a_2, media.g, media.i): text, title, link and image for one platform.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.q;

public abstract class BaseShareContent implements UMediaObject {
	public String text;
	public String title;
	public String targetUrl;
	public x image;

	/** The platform this content is for. */
	public abstract q platform();

	/** Sets the share text. */
	public void d(String text) {
		this.text = text;
	}

	/** Sets the share title. */
	public void a(String title) {
		this.title = title;
	}

	/** Sets the link opened from the share. */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Sets the share image. */
	public void a(x image) {
		this.image = image;
	}
}
