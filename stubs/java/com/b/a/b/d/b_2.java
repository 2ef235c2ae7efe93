// Stand-in for the obfuscated Universal Image Loader (download.ImageDownloader with its Scheme
// enum a_2): hands on to the real ImageDownloader.Scheme. Only the members the app calls.
package com.b.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public interface b_2 {

	enum a_2 {
		FILE, DRAWABLE;

		/** wrap(path): the path as a URI of this scheme. */
		public String b(String path) {
			return ImageDownloader.Scheme.valueOf(name()).wrap(path);
		}
	}
}
