/*
 * Confirms the consult dialog: it stores the same alreadyCloseConsultDialog preference as the
 * close button, clears showDialog, then opens the submit-order step.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class ConfirmConsultDialogClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    ConfirmConsultDialogClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPrefsHelper.saveString(activity.context, "alreadyCloseConsultDialog", "true");
        activity.showDialog = false;
        activity.openSubmitOrder();
    }
}
