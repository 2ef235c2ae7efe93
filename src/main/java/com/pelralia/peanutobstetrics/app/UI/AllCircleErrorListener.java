/*
 * Handles a failed request for the circle groups: it logs the error, shows the no-network toast
 * and switches the activity to its no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class AllCircleErrorListener implements RequestCallbacks.ErrorListener {

    final AllCircleActivity activity;

    AllCircleErrorListener(AllCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException error) {
        // The exception is passed as the third argument, so its stack trace reaches the log along
        // with the message.
        Log.e("AllCircleActivity", error.getMessage(), error);
        activity.showToast(activity.getString(R.string.toast_no_net));
        activity.showNoNetwork();
    }
}
