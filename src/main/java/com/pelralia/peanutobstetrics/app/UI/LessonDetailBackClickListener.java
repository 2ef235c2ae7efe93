/*
 * Closes LessonDetailCannotPlayVideoActivity when the attached view is clicked, by calling
 * finish() on the stored activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LessonDetailBackClickListener implements View.OnClickListener {
    final LessonDetailCannotPlayVideoActivity activity;

    LessonDetailBackClickListener(LessonDetailCannotPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
