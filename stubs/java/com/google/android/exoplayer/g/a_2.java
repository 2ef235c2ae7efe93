// Stand-in for ExoPlayer v1's ID3 GEOB frame (obfuscated g.a_2; not available here). The player
// stand-in reads no ID3 metadata, so nothing makes one.
package com.google.android.exoplayer.g;

public final class a_2 {

	/** MIME type. */
	public final String b;
	/** File name. */
	public final String c;
	/** Description. */
	public final String d;

	public a_2(String mimeType, String filename, String description) {
		b = mimeType;
		c = filename;
		d = description;
	}
}
