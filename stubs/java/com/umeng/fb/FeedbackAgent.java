// Stand-in for the Umeng feedback SDK (not available here): only the members the app calls.
// The feedback screen belongs to the SDK, so f() opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** Opens the SDK's feedback screen; the stand-in has none, so nothing opens. */
	public void f() {
	}
}
