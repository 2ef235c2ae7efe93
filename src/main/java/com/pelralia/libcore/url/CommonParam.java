package com.pelralia.libcore.url;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.pelralia.libcore.ZlhLibCore;
import com.pelralia.libcore.util.DigestUtils;

import java.net.URLEncoder;

/**
 * The parameters every request starts with:
 * appname=peanutpregnant&version=<versionName>&os=android&hardware=<Build.MODEL>&udid=<md5 hex of
 * ANDROID_ID>, each URL-encoded. Needs ZlhLibCore.a(...) to have run; before that, or if a step
 * throws, it is "".
 */
public class CommonParam {

	public static String commonParam() {
		String commonParam = "";
		try {
			Context context = ZlhLibCore.getContext();
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName == null) {
				versionName = "";
			}
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String udid = DigestUtils.md5Hex(String.valueOf(androidId).getBytes("ISO-8859-1"));
			commonParam = "appname=" + URLEncoder.encode("peanutpregnant", "UTF-8")
					+ "&version=" + URLEncoder.encode(versionName, "UTF-8")
					+ "&os=" + URLEncoder.encode("android", "UTF-8")
					+ "&hardware=" + URLEncoder.encode(Build.MODEL, "UTF-8")
					+ "&udid=" + URLEncoder.encode(udid, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commonParam;
	}
}
