// Stand-in for the obfuscated Universal Image Loader (ImageLoader): hands on to the real
// com.nostra13.universalimageloader 1.9.5 on the classpath. Only the members the app calls.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	/** init(configuration) */
	public void a(e_2 configuration) {
		ImageLoader.getInstance().init(configuration.configuration);
	}

	/** displayImage(uri, imageView, options) */
	public void a(String uri, ImageView imageView, c_2 options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}
}
