/*
 * Failure callback for the join-circle request. It logs the exception under the "CircleAdapter"
 * tag and shows the no-network toast through the adapter's context, whatever the actual error was.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class CircleJoinErrorListener implements RequestCallbacks.ErrorListener {
    final CircleListAdapter adapter;

    CircleJoinErrorListener(CircleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("CircleAdapter", error.getMessage(), error);
        adapter.showToast(adapter.context
                .getString(R.string.toast_no_net));
    }
}
