/*
 * Error callback for the report request. It logs the NetworkException with its message under the
 * PostDetailActivity tag and shows the no-network toast, with no retry or state change.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class PostDetailReportErrorCallback implements RequestCallbacks.ErrorListener {

    final PostDetailActivity activity;

    PostDetailReportErrorCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("PostDetailActivity", error.getMessage(), error);
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
