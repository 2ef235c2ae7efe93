/*
 * Dismisses the dialog and finishes the result activity. Its body matches the dismiss listener, so
 * both buttons end the screen the same way.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ConsultResultExitListener implements DialogInterface.OnClickListener {

    final ConsultResultDialogActivity activity;

    ConsultResultExitListener(ConsultResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
