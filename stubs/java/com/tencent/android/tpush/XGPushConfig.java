// Stand-in for the XG (Tencent) push SDK (not available here): only the member the app calls,
// plus register(), through which the com.push stand-in registers the device. The token is made
// from the access id and the device's ANDROID_ID and kept in the app's preferences; it is null
// until the device has registered once.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class XGPushConfig {
	private static final String PREFS = "XGPushConfig";
	private static final String TOKEN_KEY = "token";

	public static String getToken(Context context) {
		return prefs(context).getString(TOKEN_KEY, null);
	}

	/** Registers the device with the access id and returns its token. */
	public static String register(Context context, String accessId) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (device == null) {
			device = Build.FINGERPRINT;
		}
		String token = sha1(accessId + "/" + device);
		prefs(context).edit().putString(TOKEN_KEY, token).commit();
		return token;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
