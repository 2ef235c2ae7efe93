/*
 * Reads and writes single string values in the preferences file named by the
 * shared_preferences_name resource. Each method looks the file up again on every call and stores
 * it in the static prefs field, which later calls overwrite.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelralia.peanutobstetrics.app.R;

public class SharedPrefsHelper {
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    public static void saveString(Context context, String key, String value) {
        prefs = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_APPEND);
        editor = prefs.edit();
        editor.putString(key, value);
        // apply returns at once and writes to disk later; getString sees the new value right away.
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        prefs = context.getSharedPreferences(
                context.getString(R.string.shared_preferences_name), Context.MODE_APPEND);
        // Returns defaultValue when the key has never been saved.
        return prefs.getString(key, defaultValue);
    }
}
