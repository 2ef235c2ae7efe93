/*
 * Dismisses the result dialog and then finishes its host activity. A tap on this button leaves the
 * result screen without opening another one.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ConsultResultDismissListener implements DialogInterface.OnClickListener {

    final ConsultResultDialogActivity activity;

    ConsultResultDismissListener(ConsultResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
