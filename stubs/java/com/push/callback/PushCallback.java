// Stand-in for the com.push push wrapper (not available here): the registration callback.
package com.push.callback;

public interface PushCallback {
	void onSuccess(Object... args);

	void onFailure(Object... args);
}
