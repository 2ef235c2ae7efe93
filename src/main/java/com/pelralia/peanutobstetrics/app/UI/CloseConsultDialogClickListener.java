/*
 * Dismisses the consult dialog on ConsultActivity: it records the closing in shared preferences
 * under alreadyCloseConsultDialog, hides the dialog layout and clears showDialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

class CloseConsultDialogClickListener implements View.OnClickListener {
    final ConsultActivity activity;

    CloseConsultDialogClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPrefsHelper.saveString(activity.context, "alreadyCloseConsultDialog", "true");
        activity.dialogLayout.setVisibility(View.GONE);
        // Clearing showDialog re-enables the ConsultActivity click listeners that check it before
        // acting.
        activity.showDialog = false;
    }
}
