// Stand-in for ExoPlayer v1's ID3 TXXX frame (obfuscated g.f; not available here). The player
// stand-in reads no ID3 metadata, so nothing makes one.
package com.google.android.exoplayer.g;

public final class f {

	/** Description. */
	public final String b;
	/** Value. */
	public final String c;

	public f(String description, String value) {
		b = description;
		c = value;
	}
}
