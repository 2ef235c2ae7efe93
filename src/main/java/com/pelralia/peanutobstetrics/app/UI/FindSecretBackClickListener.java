/*
 * Closes FindSecretActivity when the attached view is clicked, by calling finish() on the stored
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class FindSecretBackClickListener implements View.OnClickListener {
    final FindSecretActivity activity;

    FindSecretBackClickListener(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
