/*
 * Logs a failed request with its stack trace and shows the no-network toast, with the text
 * resolved through the fragment's context. It leaves the fragment's layouts and refresh state
 * untouched.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class NoNetErrorListener implements RequestCallbacks.ErrorListener {
    final CirclePostsListFragment fragment;

    NoNetErrorListener(CirclePostsListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("CirclePostsListFragment", e.getMessage(), e);
        this.fragment.showToast(this.fragment.context.getString(R.string.toast_no_net));
    }
}
