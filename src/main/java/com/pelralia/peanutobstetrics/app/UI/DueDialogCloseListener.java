/*
 * Dismisses the dialog and finishes the due-date activity. Nothing is stored here.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DueDialogCloseListener implements DialogInterface.OnClickListener {

    final DueActivity activity;

    DueDialogCloseListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
