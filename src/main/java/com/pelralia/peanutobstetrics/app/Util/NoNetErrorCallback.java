/*
 * Network error listener that logs the failure under the Basic tag and shows the toast_no_net
 * string as a toast, using the context from construction for both the text and the toast.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class NoNetErrorCallback implements RequestCallbacks.ErrorListener {
    final Context context;

    NoNetErrorCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("Basic", e.getMessage(), e);
        AppUtils.showToast(context, context.getString(R.string.toast_no_net));
    }
}
