// Stand-in for the Umeng social SDK (share image under its plain name; the obfuscated name is
// media.x, which this extends so either can be used).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends x {
	public UMImage(Context context, int resId) {
		super(context, resId);
	}
}
