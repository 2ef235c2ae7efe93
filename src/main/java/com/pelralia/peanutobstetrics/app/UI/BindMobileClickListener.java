/*
 * Click listener that opens BindMobileActivity. It builds the intent from the settings activity's
 * stored context field and starts the new screen from the activity itself.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class BindMobileClickListener implements View.OnClickListener {

    final PersonalSettingActivity activity;

    BindMobileClickListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, BindMobileActivity.class);
        activity.startActivity(intent);
    }
}
