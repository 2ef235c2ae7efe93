/*
 * Handles a failed reply-list request. It logs the error and toasts the no-network string, and
 * shows the no-network view only when the first page, with an empty cursor, was being loaded. Like
 * ReplyListCallback, it always finishes by calling f on refreshScrollView.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class ReplyListErrorCallback implements RequestCallbacks.ErrorListener {
    final PostDetailActivity activity;

    ReplyListErrorCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("PostDetailActivity", e.getMessage(), e);
        activity.showToast(activity.getString(R.string.toast_no_net));
        if (activity.nextCursor.equals("")) {
            activity.showNoNet();
        }
        activity.refreshScrollView.f();
    }
}
