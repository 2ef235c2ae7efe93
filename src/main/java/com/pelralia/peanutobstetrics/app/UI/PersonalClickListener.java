/*
 * Click listener that hands the tap to PersonalActivity.openMessageCenter and does nothing else
 * itself.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PersonalClickListener implements View.OnClickListener {

    final PersonalActivity activity;

    PersonalClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMessageCenter();
    }
}
