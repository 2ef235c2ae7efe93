/*
 * Click listener that forwards every click to the activity's requestCaptcha and keeps no state of
 * its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RegisterPhoneClickListener implements View.OnClickListener {
    final RegisterPhoneActivity activity;
    
    RegisterPhoneClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
