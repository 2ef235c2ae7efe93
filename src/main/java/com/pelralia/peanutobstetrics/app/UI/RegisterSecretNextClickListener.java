/*
 * Click listener that forwards each click to the activity's submitSecret and holds no state of its
 * own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RegisterSecretNextClickListener implements View.OnClickListener {
    final RegisterSecretActivity activity;
    
    RegisterSecretNextClickListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSecret();
    }
}
