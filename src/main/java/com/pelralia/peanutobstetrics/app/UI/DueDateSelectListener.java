/*
 * Takes a due date picked directly, stores its formatted text as birthDueDate and applies it to
 * the activity. The confirm listener prefers this value when the top tab is selected.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.UI.birthdialog.BirthDatePickerDialog;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class DueDateSelectListener implements BirthDatePickerDialog.OnDateSelectedListener {

    final DueActivity activity;

    DueDateSelectListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(String year, String month, String day) {
        activity.birthDueDate = AppUtils.formatDueDate(year, month, day, activity.context);
        activity.applyDueDate(activity.birthDueDate);
    }
}
