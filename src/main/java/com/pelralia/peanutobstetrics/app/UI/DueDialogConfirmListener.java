/*
 * On confirm, picks the due date that belongs to the selected tab if it is non-empty, otherwise
 * the other one, then refreshes the due-date view.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;

class DueDialogConfirmListener implements DialogInterface.OnClickListener {

    final DueActivity activity;

    DueDialogConfirmListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is kept on the activity instead of being dismissed here, so closing it is
        // left to the activity.
        activity.pendingDialog = dialog;
        if (activity.isTopTabSelected) {
            // With the top tab selected, birthDueDate wins. If it is empty and lmpDueDate is set,
            // lmpDueDate is used. If both are empty, the fallback value is taken as it is.
            if (activity.birthDueDate != null && !activity.birthDueDate.equals("")) {
                activity.selectedDueDate = activity.birthDueDate;
            } else {
                activity.selectedDueDate = activity.lmpDueDate;
            }
        } else {
            if (activity.lmpDueDate != null && !activity.lmpDueDate.equals("")) {
                activity.selectedDueDate = activity.lmpDueDate;
            } else {
                activity.selectedDueDate = activity.birthDueDate;
            }
        }
        activity.updateDueDateView();
    }
}
