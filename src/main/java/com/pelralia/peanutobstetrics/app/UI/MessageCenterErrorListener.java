/*
 * Handles a failed message center request: logs the exception, shows the no-network toast,
 * switches to the no-network view only when no messages are loaded, and ends loading.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class MessageCenterErrorListener implements RequestCallbacks.ErrorListener {
    final MessageCenterActivity activity;

    MessageCenterErrorListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("MessageCenterActivity", e.getMessage(), e);
        activity.showToast(activity.context.getString(R.string.toast_no_net));
        // Messages already loaded stay visible after a failed refresh or load-more.
        if (activity.messages.size() <= 0) {
            activity.showNoNet();
        }
        activity.onLoadComplete();
    }
}
