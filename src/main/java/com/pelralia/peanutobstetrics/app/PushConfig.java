/*
 * Builds the push service permission name by appending the application ID to a fixed prefix.
 */
package com.pelralia.peanutobstetrics.app;

public final class PushConfig {

	public static final class PushPermission {
		public static final String permission = "getui.permission.GetuiService."
				+ BuildConfig.APPLICATION_ID;
	}
}
