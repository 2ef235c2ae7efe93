/*
 * Click listener that calls the activity's showExitDialog on every click and submits nothing
 * itself.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class RegisterSecretSubmitClickListener implements View.OnClickListener {
    final RegisterSecretActivity activity;
    
    RegisterSecretSubmitClickListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
