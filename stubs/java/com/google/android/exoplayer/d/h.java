// Stand-in for ExoPlayer v1's unsupported-DRM exception (obfuscated d.h; not available here). The
// player stand-in plays no protected streams, so nothing throws it.
package com.google.android.exoplayer.d;

public final class h extends Exception {

	/** Reason 1: the DRM scheme is not supported. */
	public final int c;

	public h(int reason) {
		c = reason;
	}
}
