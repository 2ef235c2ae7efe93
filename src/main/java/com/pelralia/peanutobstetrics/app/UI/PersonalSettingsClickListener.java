/*
 * Click listener that opens PersonalSettingActivity. It passes the name, head image URL and due
 * date fixed when the listener was built as the userName, userHeadUrl and userDueDate extras.
 * Because the values are captured at construction, a new listener must be built for updated values
 * to be sent.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class PersonalSettingsClickListener implements View.OnClickListener {

    final PersonalActivity activity;
    final String userName;
    final String headUrl;
    final String dueDate;

    PersonalSettingsClickListener(PersonalActivity activity, String userName, String headUrl, String dueDate) {
        this.activity = activity;
        this.userName = userName;
        this.headUrl = headUrl;
        this.dueDate = dueDate;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalSettingActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userHeadUrl", headUrl);
        intent.putExtra("userDueDate", dueDate);
        activity.startActivity(intent);
    }
}
