// Stand-in for ExoPlayer v1's Util class (obfuscated j.z; not available here): the SDK level and
// the user agent string for requests.
package com.google.android.exoplayer.j;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class z {

	/** The device's SDK level. */
	public static final int a = Build.VERSION.SDK_INT;

	/** "appName/versionName (Linux;Android release)". */
	public static String a(Context context, String applicationName) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "?";
		}
		return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
