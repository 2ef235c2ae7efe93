/*
 * Dialog button handler that dismisses the dialog first and then finishes the SubmitOrderActivity,
 * closing the order screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final SubmitOrderActivity activity;

    ExitDialogListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.finish();

    }

}
