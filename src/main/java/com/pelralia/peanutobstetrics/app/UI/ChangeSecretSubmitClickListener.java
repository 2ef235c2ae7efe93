/*
 * Click listener that sends the password change by calling the activity's submitChange method when
 * its view is tapped.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ChangeSecretSubmitClickListener implements View.OnClickListener {
    final ChangeSecretActivity activity;

    ChangeSecretSubmitClickListener(ChangeSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChange();
    }
}
