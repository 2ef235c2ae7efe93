/*
 * Error callback for the reply request that logs the exception and shows the no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener;

class ReplyPostErrorListener implements ErrorListener {
    final ReplyPostActivity activity;
    
    ReplyPostErrorListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("ReplyPostActivity", e.getMessage(), e);
        activity.showToast(activity.getString(R.string.toast_no_net));
        // isSending is reset here, as on each path of ReplyPostResponseListener, so no request
        // outcome leaves it true.
        activity.isSending = false;
    }
}
