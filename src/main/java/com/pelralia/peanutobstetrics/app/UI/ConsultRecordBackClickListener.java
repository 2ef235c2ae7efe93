/*
 * Click handler that finishes ConsultRecordActivity, closing the screen; it adds no checks or
 * state of its own.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ConsultRecordBackClickListener implements View.OnClickListener {
    final ConsultRecordActivity activity;

    ConsultRecordBackClickListener(ConsultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
