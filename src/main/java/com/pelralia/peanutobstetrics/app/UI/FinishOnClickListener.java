/*
 * Dialog button listener that closes the post-writing screen by calling finish on
 * WritePostActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final WritePostActivity activity;

    FinishOnClickListener(WritePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
