/*
 * Error listener for LessonDetailCannotPlayVideoActivity that only logs the exception under the
 * tag "Player". The screen gets no toast or view change on failure.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class LessonDetailErrorCallback implements RequestCallbacks.ErrorListener {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonDetailErrorCallback(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkException e) {
        Log.e("Player", e.getMessage(), e);
    }
}
