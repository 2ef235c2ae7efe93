/*
 * Hashes byte arrays with MD5 or SHA1 into lowercase hex strings and encodes bytes as Base64 text.
 * Both hash methods share toHex for the hex step.
 */
package com.pelralia.libcore.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class DigestUtils {
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5Hex(byte[] data) {
		// Stays null when the platform has no MD5 provider, so callers get null instead of an
		// exception.
		String resultString = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			resultString = toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {

		}
		return resultString;
	}

	public static String sha1Hex(byte[] data) {
		// Stays null when no SHA1 provider is available, just as in md5Hex.
		String resultString = null;
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA1");
			sha.update(data);
			resultString = toHex(sha.digest());
		} catch (NoSuchAlgorithmException e) {
		}
		return resultString;
	}

	public static String base64Encode(byte[] data) {
		return new String(Base64.encodeBase64(data));
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			// Masking before the shift keeps the index in 0..15 even for negative bytes. Byte -1
			// gives 0xf0 >>> 4 = 15 and 0x0f = 15, so it becomes "ff".
			sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}
}
