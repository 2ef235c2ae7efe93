/*
 * Network error listener that logs the failure under the BasicTool tag and then asks the
 * application to refresh its unstable order; the cast needs the application context to be a
 * MyApplication.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.content.Context;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class ErrorFallbackCallback implements RequestCallbacks.ErrorListener {
    final Context context;

    ErrorFallbackCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("BasicTool", e.getMessage(), e);
        ((MyApplication) context.getApplicationContext()).refreshUnstableOrder();
    }
}
