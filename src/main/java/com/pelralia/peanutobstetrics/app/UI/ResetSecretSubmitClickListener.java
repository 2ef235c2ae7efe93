/*
 * Click listener that opens the activity's exit dialog through showExitDialog on every click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ResetSecretSubmitClickListener implements View.OnClickListener {
    final ResetSecretActivity activity;
    
    ResetSecretSubmitClickListener(ResetSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
