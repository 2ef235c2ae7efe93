// Stand-in for the obfuscated Universal Image Loader (ImageLoaderConfiguration): hands on to the
// real com.nostra13.universalimageloader 1.9.5. Only the members the app calls.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration configuration;

	private e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/** createDefault(context) */
	public static e_2 a(Context context) {
		return new e_2(ImageLoaderConfiguration.createDefault(context));
	}
}
