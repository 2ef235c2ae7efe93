/*
 * Stores and reads string values in one named preferences file, whose name comes from a string
 * resource. Both static fields are overwritten on each call.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelralia.peanutobstetrics.app.R;

public class APP_Sharedpreference {
	static SharedPreferences sp;
	static SharedPreferences.Editor editor;

	public static void saveSharedpreferences(Context context, String Tag,
			String value) {
		sp = context.getSharedPreferences(
				context.getString(R.string.shared_preferences_name),
				Context.MODE_APPEND);
		editor = sp.edit();
		editor.putString(Tag, value);
		editor.commit();
	}

	/**
	 * Uses the editor left by the last saveSharedpreferences call, so at least one such call must
	 * come first; until then editor is null.
	 */
	public static void commitSharedpreferences() {
		editor.commit();
	}

	public static String getSharedpreferences(Context context, String Tag,
			String tagDefault) {
		sp = context.getSharedPreferences(
				context.getString(R.string.shared_preferences_name),
				Context.MODE_APPEND);
		return sp.getString(Tag, tagDefault);
	}
}
