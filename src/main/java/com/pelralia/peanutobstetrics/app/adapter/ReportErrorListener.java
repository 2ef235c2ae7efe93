/*
 * Error callback for the report request sent by reportReply. It logs the network exception under
 * the adapter's tag and shows the no-network toast, so the user sees the report did not go
 * through.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;

class ReportErrorListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener {
    final PostReplyAdapter adapter;

    ReportErrorListener(PostReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(com.pelralia.peanutobstetrics.app.network.NetworkException error) {
        Log.e("PostReplyAdapter", error.getMessage(), error);
        adapter.showToast(adapter.context.getString(R.string.toast_no_net));
    }
}
