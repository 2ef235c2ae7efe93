/*
 * Shared app constants: client identity strings, the due-day total, service URL prefixes, the
 * expected result string, the app directory name and two position indexes.
 */
package com.pelralia.peanutobstetrics.app.Util;

public class ConstData {
	public static String APP_VERSION = "";
	public static String APP_NAME = "";
	public static String APP_OS = "";
	public static String APP_HARDWARE = "";
	public static String APP_UDID = "";

	/**
	 * BasicTool clamps remaining days to 0..279, one below this total.
	 */
	public static int Today_Due_Days_Total = 280;
	
	
	// Data URL
	public static String TodayDataURLHead = "http://api.example/peanut/period/tip_info?";
	public static String LessonDataURLHead = "http://api.example/peanut/vd/vd_set_list?";

	public static String StartupDataURLHead = "http://config.example/Manager/st/StartupConfig?";

	// Data result
	public static String RightResult = "ok";

	// App directory
	public static String AppDirName = "peanutobstetrics";

	/**
	 * Only these two fields are final; every other field here is a static that can be reassigned.
	 */
	public static final int DUEDATE_POSITION = 0;
	public static final int SUGGESTION_POSITION = 2;
}
