/*
 * Click listener that opens DueActivity from personal settings. It adds the integer extra
 * userLogState with value 1, so the due-date screen receives that state when it launches.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class DueDateClickListener implements View.OnClickListener {

    final PersonalSettingActivity activity;

    DueDateClickListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, DueActivity.class);
        intent.putExtra("userLogState", 1);
        activity.startActivity(intent);
    }
}
