package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.R;

/**
 * The values MyApplication starts the lib-core with: the app id, key and secret from the string
 * resources, and the channel from the UMENG_CHANNEL meta-data.
 */
public class LibCoreParams {

	public static String getAppId(Context context) {
		return context.getString(R.string.getui_appid);
	}

	public static String getAppKey(Context context) {
		return context.getString(R.string.getui_appkey);
	}

	public static String getAppSecret(Context context) {
		return context.getString(R.string.getui_appsecret);
	}

	public static String getChannel(Context context) {
		return AppUtils.getMetaData(context, "UMENG_CHANNEL");
	}
}
