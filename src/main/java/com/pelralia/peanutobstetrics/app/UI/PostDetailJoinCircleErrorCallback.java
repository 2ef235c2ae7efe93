/*
 * Error callback paired with the join-circle check. It logs the NetworkException under the
 * PostDetailActivity tag, dismisses the same progress dialog the response callback would have
 * closed, and shows the no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class PostDetailJoinCircleErrorCallback implements RequestCallbacks.ErrorListener {

    final PostDetailActivity activity;
    final ProgressDialog progressDialog;

    PostDetailJoinCircleErrorCallback(PostDetailActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("PostDetailActivity", error.getMessage(), error);
        progressDialog.dismiss();
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
