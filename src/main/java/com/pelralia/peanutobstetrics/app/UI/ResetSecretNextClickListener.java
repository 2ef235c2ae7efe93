/*
 * Click listener that calls the activity's submit on every click and holds no state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ResetSecretNextClickListener implements View.OnClickListener {
    final ResetSecretActivity activity;
    
    ResetSecretNextClickListener(ResetSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
