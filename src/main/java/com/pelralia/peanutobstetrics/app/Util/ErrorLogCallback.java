/*
 * Network error listener that only writes the exception and its message to the error log under the
 * BasicTool tag.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

final class ErrorLogCallback implements RequestCallbacks.ErrorListener {
    @Override
    public void onError(NetworkException e) {
        Log.e("BasicTool", e.getMessage(), e);
    }
}
