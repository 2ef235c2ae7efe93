// Stand-in for ExoPlayer v1's subtitle cue (obfuscated text.b_2; not available here): one piece
// of subtitle text.
package com.google.android.exoplayer.text;

public final class b_2 {

	/** The cue's text. */
	public final CharSequence a;

	public b_2(CharSequence text) {
		a = text;
	}
}
