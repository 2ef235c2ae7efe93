/*
 * Dismisses the clicked dialog; the stored activity is never read, so any button this is attached
 * to only closes the dialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
