/*
 * Handles a failed post-detail request by logging it under the PostDetailActivity tag and toasting
 * the no-network string. It changes no layout, which leaves the current content on screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class PostDetailNoNetCallback implements RequestCallbacks.ErrorListener {
    final PostDetailActivity activity;

    PostDetailNoNetCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("PostDetailActivity", e.getMessage(), e);
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
