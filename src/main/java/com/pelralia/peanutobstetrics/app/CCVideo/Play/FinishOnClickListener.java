/*
 * Dialog button listener that finishes the activity held by its PlayErrorHandler. The activity is
 * read at click time, not at construction.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final PlayErrorHandler errorHandler;

    FinishOnClickListener(PlayErrorHandler mErrorHandler) {
        errorHandler = mErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        errorHandler.activity.finish();
    }

}
