/*
 * Logs a failed request's message and stack trace under the CirclePostsListFragment tag. Nothing
 * is shown to the user and the fragment's state is not touched.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class LogErrorListener implements RequestCallbacks.ErrorListener {
    final CirclePostsListFragment fragment;

    LogErrorListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("CirclePostsListFragment", e.getMessage(), e);
    }
}
