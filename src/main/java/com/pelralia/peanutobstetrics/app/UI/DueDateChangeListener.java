/*
 * Stores the chosen last menstrual period date on the activity in parsed form and shows it
 * formatted. It recalculates the due date once both the date and the cycle length are usable.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.UI.birthdialog.LastMenstruationDialog;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class DueDateChangeListener implements LastMenstruationDialog.OnDateSelectedListener {

    final DueActivity activity;

    DueDateChangeListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        String lastDate = AppUtils.formatDate(year, month, day);
        activity.lmpDate = AppUtils.parseDate(lastDate);
        activity.lmpDateText.setText(AppUtils.formatDueDate(year, month, day, activity.context));
        // If parseDate yields null, or the cycle length is below 20, no recalculation happens.
        if (activity.lmpDate != null && activity.cycleLength >= 20) {
            activity.calculateDueDate();
        }
    }
}
