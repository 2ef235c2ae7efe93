/*
 * Handles a failed circle-info request by logging it under the PostDetailActivity tag and
 * dismissing the progress dialog. It then shows the same get-circle-data-fail toast as a rejected
 * response.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class CircleDataErrorCallback implements RequestCallbacks.ErrorListener {
    final PostDetailActivity activity;
    final ProgressDialog dialog;

    CircleDataErrorCallback(PostDetailActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("PostDetailActivity", e.getMessage(), e);
        // The dialog is dismissed before the toast so it does not stay up over the error.
        dialog.dismiss();
        activity.showToast(activity.getString(R.string.toast_get_circle_data_fail));
    }
}
