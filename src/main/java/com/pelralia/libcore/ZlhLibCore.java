package com.pelralia.libcore;

import android.content.Context;

/**
 * Start of the lib-core. a(...) keeps the application context and the app's id, key, secret and
 * channel; CommonParam reads the context, URLSig the secret.
 */
public class ZlhLibCore {
	private static Context context;
	private static String appId;
	private static String appKey;
	private static String appSecret;
	private static String channel;

	public static void a(String appId, String appKey, String appSecret, String channel, Context context) {
		ZlhLibCore.appId = appId;
		ZlhLibCore.appKey = appKey;
		ZlhLibCore.appSecret = appSecret;
		ZlhLibCore.channel = channel;
		ZlhLibCore.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppSecret() {
		return appSecret;
	}
}
