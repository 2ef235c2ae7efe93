/*
 * Error callback for the membership query in joinCircleAndReply. It logs the exception, dismisses
 * the progress dialog that method showed, and shows the no-network toast, so neither the reply
 * screen nor the join dialog opens.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.ProgressDialog;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;

class JoinStatusErrorListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener {
    final PostReplyAdapter adapter;
    final ProgressDialog progressDialog;

    JoinStatusErrorListener(PostReplyAdapter adapter, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(com.pelralia.peanutobstetrics.app.network.NetworkException error) {
        Log.e("PostReplyAdapter", error.getMessage(), error);
        progressDialog.dismiss();
        adapter.showToast(adapter.context.getString(R.string.toast_no_net));
    }
}
