// Stand-in for the Umeng social SDK (obfuscated share image, UMImage): made from a drawable
// resource or a bitmap; it only holds them.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class x implements UMediaObject {
	public final Context context;
	public final int resId;
	public final Bitmap bitmap;

	public x(Context context, int resId) {
		this.context = context;
		this.resId = resId;
		this.bitmap = null;
	}

	public x(Context context, Bitmap bitmap) {
		this.context = context;
		this.resId = 0;
		this.bitmap = bitmap;
	}
}
