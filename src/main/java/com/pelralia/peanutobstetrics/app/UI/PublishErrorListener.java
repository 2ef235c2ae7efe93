/*
 * Error callback for the post-publishing request. It logs the failure, shows the no-network toast,
 * closes the progress dialog and clears isSending.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class PublishErrorListener implements RequestCallbacks.ErrorListener {
    final WritePostActivity activity;
    
    PublishErrorListener(WritePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("WritePostActivity", error.getMessage(), error);
        activity.showToast(activity.getString(R.string.toast_no_net));
        activity.progressDialog.dismiss();
        // Clearing the flag here matches every path in PublishResponseListener, so a failed send
        // does not leave isSending set.
        activity.isSending = false;
    }
}
