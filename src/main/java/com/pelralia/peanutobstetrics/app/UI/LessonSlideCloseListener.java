/*
 * Finishes the slide activity it was built with whenever the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LessonSlideCloseListener implements View.OnClickListener {
    final LessonSlideActivity activity;

    LessonSlideCloseListener(LessonSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
