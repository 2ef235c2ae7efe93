// Stand-in for ExoPlayer v1's ID3 PRIV frame (obfuscated g.e; not available here). The player
// stand-in reads no ID3 metadata, so nothing makes one.
package com.google.android.exoplayer.g;

public final class e {

	/** Owner. */
	public final String b;

	public e(String owner) {
		b = owner;
	}
}
