/*
 * Builds URL-encoded query values for the app and its user: the English app name, the version
 * name, an install identifier, the promotion channel and the shared common parameter string. The
 * encoded getters for version, identifier and channel store the given context in the static
 * appContext. getVersionName and saveUdid read that field, so getVersionName called on its own
 * needs one of those getters to have run first. The identifier is read from shared preferences.
 * When it is absent, it is derived from ANDROID_ID as an uppercase hex MD5 digest and saved back,
 * so later calls reuse the stored value.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class AppInfoUtil {

	/**
	 * Read by getVersionName and saveUdid; getEncodedAppName and getCommonParams never set it.
	 */
	private static Context appContext;
	private static String charset = "UTF-8";

	/**
	 * 获取编码后的应用英文简称
	 */
	public static String getEncodedAppName(Context context) throws Exception {
		String appName = context.getResources().getString(R.string.app_name_en);
		return URLEncoder.encode(appName, charset);
	}

	/**
	 * 获取编码后的应用版本号
	 */
	public static String getEncodedVersionName(Context context) throws Exception {
		appContext = context;
		String versionName = getVersionName();
		return URLEncoder.encode(versionName, charset);
	}

    /**
	 * 获取编码后的用户Udid
	 */
	public static String getEncodedUdid(Context context) throws Exception{
		String udid;
		appContext = context;
		String udidFromPref = SharedPrefsHelper.getString(appContext,"udid","");
		// An empty stored value means none was saved yet, so getAndroidIdDigest computes one and
		// persists it through saveUdid.
		if(udidFromPref.equals("")) udid = getAndroidIdDigest(appContext);
		else udid = udidFromPref;
		return URLEncoder.encode(udid, charset);
	}

	/**
	 * 获取编码后的推广渠道
	 */
	public static String getEncodedChannel(Context context) throws Exception{
		appContext = context;
		String channel = AppUtils.getMetaData(context,"UMENG_CHANNEL");
		return URLEncoder.encode(channel, "UTF-8");
	}

	/**
	 * 获取除Activity之外公共参数
	 */
	public static String getCommonParams(Context context){
		String appCommonParams;
		try{
			// Token and user id are appended only when this check passes. Any exception while
			// building falls back to the bare common parameters, so callers always get a string.
			if(AppUtils.isNotInitiativeExit(context)) {
				appCommonParams = CommonParam.commonParam() +
						  "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(context, "token", ""), "UTF-8") +
						  "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(context,"userid",""), "UTF-8");
			}
			else {
				appCommonParams = CommonParam.commonParam();
			}
		}catch(Exception e){
			e.printStackTrace();
			appCommonParams = CommonParam.commonParam();
		}
		return appCommonParams;
	}

    /**
     * 获取当前应用的版本号
     */
    public static String getVersionName() {
        // 获取packagemanager的实例
        String versionCode = "";
        try {
            PackageInfo packInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),0);
            versionCode = packInfo.versionName;
            // A null or empty versionName yields "", and a failed lookup also returns the initial
            // "".
            if (versionCode == null || versionCode.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.d("VersionInfo", "Exception", e);
        }
        return versionCode;
    }
	
	/**
	 * 取得AndroidID对其进行MD5摘要作为用户Udid
	 */
	public static String getAndroidIdDigest(Context context){
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    StringBuffer userId = new StringBuffer()
	    						.append(androidID);
	    String userIdStr = "";
	    try {
	    	MessageDigest md5 = MessageDigest.getInstance("MD5");
            // ISO-8859-1 maps each char to one byte; a null ANDROID_ID is appended by StringBuffer
            // as the text "null" before hashing.
            md5.update(userId.toString().getBytes("ISO-8859-1"));
            userIdStr = toHexString(md5.digest());
            saveUdid(userIdStr);
	    }catch(Exception e){
	    	// On failure nothing is saved and "" is returned, so a later getEncodedUdid call
	    	// computes the value again.
	    	userIdStr = "";
	    }
	    return userIdStr;
	}
	
	/**
	 * HexString转换
	 */
	public static String toHexString(byte[] b) {
        final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        final StringBuilder sb = new StringBuilder(b.length * 2);
        for (final byte element : b) {
            // Each byte becomes two uppercase hex digits, high nibble first; masking keeps the
            // index in 0..15 despite sign extension, e.g. byte -1 (0xFF) gives "FF".
            sb.append(HEX_DIGITS[(element & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[element & 0x0f]);
        }
        return sb.toString();
    }

	/**
	 * 保存生成的UDID
	 */
	private static void saveUdid(String udid){
		SharedPrefsHelper.saveString(appContext,"udid",udid);
	}

}
