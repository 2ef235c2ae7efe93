/*
 * Click listener whose only action is to finish PersonalProfileActivity when the view it is
 * attached to is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PersonalProfileCloseListener implements View.OnClickListener {

    final PersonalProfileActivity activity;

    PersonalProfileCloseListener(PersonalProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
