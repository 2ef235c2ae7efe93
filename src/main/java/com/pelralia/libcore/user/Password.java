package com.pelralia.libcore.user;

import com.pelralia.libcore.util.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * The form a password is sent in: the lowercase hex MD5 of its UTF-8 bytes, so the plain password
 * never leaves the device.
 */
public class Password {

	public static String preEncrypt(String password) {
		return DigestUtils.md5Hex(password.getBytes(StandardCharsets.UTF_8));
	}
}
