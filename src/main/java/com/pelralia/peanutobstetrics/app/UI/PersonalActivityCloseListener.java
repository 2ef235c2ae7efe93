/*
 * Click listener whose only action is to finish PersonalActivityActivity, which ends that screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PersonalActivityCloseListener implements View.OnClickListener {

    final PersonalActivityActivity activity;

    PersonalActivityCloseListener(PersonalActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
