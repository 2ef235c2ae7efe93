/*
 * Click listener that starts LogInActivity. It uses the PersonalActivity itself as the intent's
 * context rather than its stored context field.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class PersonalLogInClickListener implements View.OnClickListener {

    final PersonalActivity activity;

    PersonalLogInClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LogInActivity.class);
        activity.startActivity(intent);
    }
}
