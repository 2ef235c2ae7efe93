package com.pelralia.libcore.url;

import com.pelralia.libcore.ZlhLibCore;
import com.pelralia.libcore.util.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * Signs a storage path for a limited time: path + "t=<time>&sig=<md5 hex of appName + path + time
 * + app secret>", joined to the path with "?" or, if it already has a query, "&".
 */
public class URLSig {

	public static String sigurl(String appName, String path, int time) {
		String sig = DigestUtils.md5Hex((appName + path + time + ZlhLibCore.getAppSecret()).getBytes(StandardCharsets.UTF_8));
		return path + (path.contains("?") ? "&" : "?") + "t=" + time + "&sig=" + sig;
	}
}
