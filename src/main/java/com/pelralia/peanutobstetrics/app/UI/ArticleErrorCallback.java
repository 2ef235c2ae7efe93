/*
 * Handles a failed article request by logging the NetworkException under the PostDetailActivity
 * tag, toasting the no-network string and switching the activity to its no-network view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class ArticleErrorCallback implements RequestCallbacks.ErrorListener {
    final PostDetailActivity activity;

    ArticleErrorCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("PostDetailActivity", e.getMessage(), e);
        activity.showToast(activity.getString(R.string.toast_no_net));
        activity.showNoNet();
    }
}
