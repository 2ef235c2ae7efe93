/*
 * Handles a failed consult-record request by logging it under the Record tag and showing the
 * no-network toast. Unlike the circle-list error path, it leaves the screen's views unchanged.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;
import com.pelralia.peanutobstetrics.app.network.NetworkException;

class ConsultRecordErrorListener implements RequestCallbacks.ErrorListener {

    final ConsultRecordActivity activity;

    ConsultRecordErrorListener(ConsultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException error) {
        Log.e("Record", error.getMessage(), error);
        activity.showToast(activity.getString(R.string.toast_no_net));
    }
}
