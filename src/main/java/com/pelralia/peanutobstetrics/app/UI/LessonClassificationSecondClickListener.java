/*
 * Forwards a click on the attached view to LessonClassificationActivity.reload(), with the
 * activity held in a final field.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LessonClassificationSecondClickListener implements View.OnClickListener {
    final LessonClassificationActivity activity;

    LessonClassificationSecondClickListener(LessonClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
