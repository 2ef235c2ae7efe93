/*
 * Error callback for a circle-info request tied to a PostListAdapter. It logs the network
 * exception, closes the progress dialog it was given, and shows the circle-data failure toast
 * using the adapter's context.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;

class CircleInfoErrorListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener {
    final PostListAdapter adapter;
    final ProgressDialog progressDialog;

    CircleInfoErrorListener(PostListAdapter adapter, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(com.pelralia.peanutobstetrics.app.network.NetworkException error) {
        Log.e("PostListAdapter", error.getMessage(), error);
        // The dialog is closed before the toast so the loading indicator does not stay on screen
        // after the failure.
        progressDialog.dismiss();
        Toast.makeText(adapter.context, adapter.context.getString(R.string.toast_get_circle_data_fail), Toast.LENGTH_SHORT).show();
    }
}
