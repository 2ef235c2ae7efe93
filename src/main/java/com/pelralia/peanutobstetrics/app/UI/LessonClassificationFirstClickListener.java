/*
 * Forwards a click on the attached view to LessonClassificationActivity.openMessages(), with the
 * activity held in a final field.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LessonClassificationFirstClickListener implements View.OnClickListener {
    final LessonClassificationActivity activity;

    LessonClassificationFirstClickListener(LessonClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMessages();
    }
}
