/*
 * Click listener that closes the phone registration screen by finishing the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RegisterPhoneBackClickListener implements View.OnClickListener {
    final RegisterPhoneActivity activity;

    RegisterPhoneBackClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
