/*
 * Builds the query string added to request URLs from five URL-encoded pairs: a fixed app name, the
 * package version name, a fixed OS name, the literal text "null" as hardware, and a device id. The
 * id comes from shared preferences. Only when that value is empty is it computed as the uppercase
 * hex MD5 of ANDROID_ID and saved back. The static m_Context is set only by getCommonUrlParam and
 * read by getAppVersionName and saveUdid.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class GetCommonUrlParam {
	/**
	 * Holds the context from the latest getCommonUrlParam call, for use by the private helpers.
	 */
	private static Context m_Context;

	/**
	 * 获取在url中常要用的参数
	 * 
	 * @param context
	 * @return 格式为appname=xxx&version=xxx&os=xxx&hardware=xxx&udid=xxx
	 */
	public static String getCommonUrlParam(Context context) {
		String l_CommonParam = "";
		m_Context = context;
		try {
			String l_Utf8 = "UTF-8";
			String app_Version = URLEncoder.encode(getAppVersionName(), l_Utf8);
			String app_Name = URLEncoder.encode("peanutpregnant", l_Utf8);
			String app_OS = URLEncoder.encode("android", l_Utf8);
			String app_Hardware = URLEncoder.encode("null", l_Utf8);
			// try to get udid from shared_preferences
			String udidString = APP_Sharedpreference.getSharedpreferences(m_Context, "udid", "");
			// An empty stored value means no id was saved; getDeviceID also returns "" on failure,
			// so a failed lookup is tried again on the next call.
			if (udidString.equals("")) {
				// if can't find udid from shared_preferences, get it from device
				udidString = getDeviceID(m_Context);
			}
			String app_Udid = URLEncoder.encode(udidString, l_Utf8);

			l_CommonParam = "appname=" + app_Name + "&" + "version=" + app_Version + "&" + "os="
					+ app_OS + "&" + "hardware=" + app_Hardware + "&" + "udid=" + app_Udid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Either the full five-pair string or "" when anything in the try throws; the
		// concatenation is the last step, so no partial string escapes.
		return l_CommonParam;
	}

	/**
	 * 获取客户端版本号
	 *
	 * @return 版本号
	 */
	private static String getAppVersionName() {
		String l_VerName = "";
		try {
			PackageManager l_PackMgr = m_Context.getPackageManager();
			PackageInfo l_PackInfo = l_PackMgr.getPackageInfo(m_Context.getPackageName(), 0);
			l_VerName = l_PackInfo.versionName;
			if (l_VerName == null || l_VerName.length() <= 0) {
				l_VerName = "";
			}
		} catch (Exception e) {
			Log.d("VersionInfo", "Exception", e);
		}
		return l_VerName;
	}

	/**
	 * 获取设备的唯一标识，采用设备ANDROID_ID的md5值
	 *
	 * @param ctx
	 *            Context
	 * @return String md5的终端id
	 */
	public static String getDeviceID(Context ctx) {
		Log.i("GetParam", "getDeviceID");
		String device_ID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuffer finalID = new StringBuffer();

		// StringBuffer.append of a null String appends the text "null", so a missing ANDROID_ID
		// still hashes to a fixed value.
		finalID.append(device_ID);

		String md5New = "";
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(finalID.toString().getBytes("ISO-8859-1"));
			byte[] md = mdInst.digest();
			md5New = bytes2hexString(md);
			Log.i("GetUrlParam", md5New);
			saveUdid(md5New);
			return md5New;
		} catch (Exception e) {
			Log.i("设备信息", "获取设备ID失败：" + e);
			return "";
		}
	}

	/**
	 * 将特殊字节序列转换成16进制字串（大写）
	 *
	 * @param bts
	 *            字节序列
	 * @return 16进制字串
	 */
	public static String bytes2hexString(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF drops sign extension, so byte -1 becomes "FF" and not "FFFFFFFF";
			// a value below 16, such as 10, gives one digit "A" and gets a leading "0", so a
			// 16-byte MD5 digest yields 32 characters.
			tmp = (Integer.toHexString(bts[i] & 0xFF)).toUpperCase();
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}

	/**
	 * 保存获取到的UDID
	 *
	 * @param udid
	 *            获取到的UDID
	 */
	private static void saveUdid(String udid) {
		APP_Sharedpreference.saveSharedpreferences(m_Context, "udid", udid);
		APP_Sharedpreference.commitSharedpreferences();
	}
}
