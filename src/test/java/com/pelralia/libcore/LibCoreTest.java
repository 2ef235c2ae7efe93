/*
 * Checks two libcore helpers under Robolectric: the common query-parameter string built from app
 * and device data, and the pre-encryption of a password.
 */
package com.pelralia.libcore;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.user.Password;
import com.pelralia.libcore.util.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibCoreTest {

	@Test
	public void commonParamCarriesTheAppAndDeviceOnceTheApplicationStarted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Fixes ANDROID_ID so the udid at the end of the string is predictable: the md5 hex of the
		// bytes of "device-1".
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

		String param = CommonParam.commonParam();

		// The hardware value depends on the runtime, so only the prefix up to it is compared.
		assertTrue(param, param.startsWith("appname=peanutpregnant&version=3.0.1&os=android&hardware="));
		assertTrue(param, param.endsWith("&udid=" + DigestUtils.md5Hex("device-1".getBytes("ISO-8859-1"))));
	}

	@Test
	public void passwordIsSentAsItsMd5() {
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", Password.preEncrypt("abc123"));
	}
}
