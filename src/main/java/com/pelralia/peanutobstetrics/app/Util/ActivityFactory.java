/*
 * Global slot for a TodayActivity instance; it starts null.
 */
package com.pelralia.peanutobstetrics.app.Util;

import com.pelralia.peanutobstetrics.app.UI.TodayActivity;

public class ActivityFactory {
	public static TodayActivity todayActivity = null;
}
