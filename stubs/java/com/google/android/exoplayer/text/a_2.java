// Stand-in for ExoPlayer v1's caption style (obfuscated text.a_2, CaptionStyleCompat; not
// available here): the text and background colours of subtitles.
package com.google.android.exoplayer.text;

import android.graphics.Color;
import android.view.accessibility.CaptioningManager;

public final class a_2 {

	/** The default style: white text on black. */
	public static final a_2 g = new a_2(Color.WHITE, Color.BLACK);

	public final int foregroundColor;
	public final int backgroundColor;

	public a_2(int foregroundColor, int backgroundColor) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}

	/** The style the user chose in the system caption settings. */
	public static a_2 a(CaptioningManager.CaptionStyle captionStyle) {
		return new a_2(captionStyle.foregroundColor, captionStyle.backgroundColor);
	}
}
