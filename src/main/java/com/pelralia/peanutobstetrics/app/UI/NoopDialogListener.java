/*
 * Dialog button listener whose click does nothing. The WritePostActivity reference it holds is not
 * used.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final WritePostActivity activity;

    NoopDialogListener(WritePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
