/*
 * Click listener that opens SetNickNameActivity with the current name in the nowName extra. The
 * name comes from PersonalSettingActivity's static userName field, not from the instance.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class NickNameClickListener implements View.OnClickListener {

    final PersonalSettingActivity activity;

    NickNameClickListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SetNickNameActivity.class);
        intent.putExtra("nowName", PersonalSettingActivity.userName);
        activity.startActivity(intent);
    }
}
