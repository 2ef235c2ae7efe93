/*
 * Click listener whose only action is to finish PersonalSettingActivity, which closes the settings
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PersonalSettingCloseListener implements View.OnClickListener {

    final PersonalSettingActivity activity;

    PersonalSettingCloseListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
