/*
 * Logs the first success argument at debug level under the tag token; failures are ignored and the
 * stored activity is never read.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.push.callback.PushCallback;

class PushTokenCallback implements PushCallback {
    final MainActivity activity;

    PushTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... args) {
        Log.d("token", args[0].toString());
    }

    @Override
    public void onFailure(Object... args) {

    }
}
