// Stand-in for the com.push push wrapper over XG (not available here): only the members the app
// calls. It delivers nothing by itself.
// a(activity, type, id, key[, callback]).b() registers the device with XG (XGPushConfig.register)
// and hands the token to the callback's onSuccess on the main thread.
// a(context) gives the message an activity was opened from (intent extras "com.push.content" and
// "com.push.custom_content"), or null; b(context) is its pair when the activity stops.
package com.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.push.b.d;
import com.push.callback.PushCallback;
import com.tencent.android.tpush.XGPushConfig;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public Registration a(Activity activity, int type, String id, String key) {
		return new Registration(activity, type, id, key, null);
	}

	public Registration a(Activity activity, int type, String id, String key, PushCallback callback) {
		return new Registration(activity, type, id, key, callback);
	}

	public d a(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		Intent intent = ((Activity) context).getIntent();
		if (intent == null || !intent.hasExtra("com.push.content")) {
			return null;
		}
		return new d(intent.getStringExtra("com.push.content"), intent.getStringExtra("com.push.custom_content"));
	}

	public void b(Context context) {
	}

	public static class Registration {
		private final Context context;
		private final int type;
		private final String id;
		private final String key;
		private final PushCallback callback;

		Registration(Activity activity, int type, String id, String key, PushCallback callback) {
			this.context = activity.getApplicationContext();
			this.type = type;
			this.id = id;
			this.key = key;
			this.callback = callback;
		}

		/** Registers the device. */
		public void b() {
			final String token = XGPushConfig.register(context, id);
			if (callback != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(token);
					}
				});
			}
		}
	}
}
