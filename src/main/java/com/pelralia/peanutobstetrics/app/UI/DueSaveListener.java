/*
 * Click handler that passes the save action to the activity's saveDueDate.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DueSaveListener implements View.OnClickListener {

    final DueActivity activity;

    DueSaveListener(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDueDate();
    }
}
