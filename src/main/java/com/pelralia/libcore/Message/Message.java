package com.pelralia.libcore.Message;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * Push payloads come Base64-encoded; decode gives back the text, read in the given charset.
 */
public class Message {

	public static String decode(String payload, String charset) throws UnsupportedEncodingException {
		return new String(Base64.decodeBase64(payload.getBytes(charset)), charset);
	}
}
