/*
 * Click handler that finishes the doctor-advice activity, which closes that screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class DoctorAdviceCloseListener implements View.OnClickListener {

    final DoctorAdviceActivity activity;

    DoctorAdviceCloseListener(DoctorAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
