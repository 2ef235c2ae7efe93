/*
 * Closes HelpActivity when the attached view is clicked, by calling finish() on the stored
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpBackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
