// Stand-in for the GeTui push SDK (not available here): only the members the app calls. It
// delivers nothing by itself; a test or a try sends the broadcast the app's receiver handles.
// The client id is made from the device's ANDROID_ID and is null until initialize() has run.
package com.igexin.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;

public class PushManager {
	private static final PushManager instance = new PushManager();

	private String clientId;

	public static PushManager getInstance() {
		return instance;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (device == null) {
				device = Build.FINGERPRINT;
			}
			clientId = md5(context.getPackageName() + "/" + device);
		}
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/** Reports what the app did with a delivered message; here it is only logged. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (clientId == null) {
			return false;
		}
		Log.d("PushManager", "feedback task=" + taskId + " message=" + messageId + " action=" + actionId);
		return true;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
