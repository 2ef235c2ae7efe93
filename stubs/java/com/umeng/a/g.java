// Stand-in for the Umeng analytics SDK (obfuscated MobclickAgent, not available here): only the
// members the app calls. Analytics record nothing; every body is empty.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class g {

	/** Session resume of an activity. */
	public static void b(Context context) {
	}

	/** Session pause of an activity. */
	public static void a(Context context) {
	}

	/** Start of a named page. */
	public static void a(String pageName) {
	}

	/** End of a named page. */
	public static void b(String pageName) {
	}

	/** A counted event. */
	public static void b(Context context, String eventId) {
	}

	/** A counted event with attributes. */
	public static void a(Context context, String eventId, Map<String, String> attributes) {
	}

	/** A counted event with attributes and a value. */
	public static void a(Context context, String eventId, Map<String, String> attributes, int value) {
	}

	/** Start-up switch. */
	public static void d(boolean enabled) {
	}

	/** Start-up call with the application context. */
	public static void d(Context context) {
	}
}
