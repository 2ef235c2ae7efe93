/*
 * Error callback for the add-to-circle request. It logs the NetworkException under the
 * PostDetailActivity tag and shows the no-network toast, leaving isJoined unchanged.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class PostDetailAddCircleErrorCallback implements RequestCallbacks.ErrorListener {

    final PostDetailActivity activity;

    PostDetailAddCircleErrorCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("PostDetailActivity", error.getMessage(), error);
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
