/*
 * Receives a failed vote request as a NetworkException and logs it under the Player tag, with its
 * stack trace.
 */
package com.pelralia.peanutobstetrics.app.exodemo;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class VoteErrorListener implements RequestCallbacks.ErrorListener {
    final PlayerActivity activity;

    VoteErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        // The message is the Volley error's toString, because NetworkException is built from a
        // cause alone.
        Log.e("Player", e.getMessage(), e);
    }
}
