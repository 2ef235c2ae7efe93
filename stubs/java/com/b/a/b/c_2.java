// Stand-in for the obfuscated Universal Image Loader (DisplayImageOptions and its Builder): hands
// on to the real com.nostra13.universalimageloader 1.9.5. Only the members the app calls.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** showImageOnLoading(resId) */
		public a_2 b(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		/** showImageOnFail(resId) */
		public a_2 d(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** cacheInMemory(cache) */
		public a_2 b(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		/** cacheOnDisk(cache) */
		public a_2 d(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		/** bitmapConfig(config) */
		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** imageScaleType(type) */
		public a_2 a(com.b.a.b.a.d scaleType) {
			builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
			return this;
		}

		/** build() */
		public c_2 d() {
			return new c_2(builder.build());
		}
	}
}
