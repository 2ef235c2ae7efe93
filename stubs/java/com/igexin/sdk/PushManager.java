// Stand-in for the GeTui push SDK (not available here): only the members the app calls. It
// delivers nothing by itself; a test or a try sends the broadcast the app's receiver handles.
// The client id is the one the last clientid broadcast gave (kept by the SDK's PayloadReceiver),
// null before it.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager instance = new PushManager();

	private boolean initialized;
	private String clientId;

	public static PushManager getInstance() {
		return instance;
	}

	public synchronized void initialize(Context context) {
		initialized = true;
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/** Keeps the client id a clientid broadcast gave. */
	public synchronized void setClientid(String clientId) {
		this.clientId = clientId;
	}

	/** Reports what the app did with a delivered message; here it is only logged. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (!initialized) {
			return false;
		}
		Log.d("PushManager", "feedback task=" + taskId + " message=" + messageId + " action=" + actionId);
		return true;
	}
}
