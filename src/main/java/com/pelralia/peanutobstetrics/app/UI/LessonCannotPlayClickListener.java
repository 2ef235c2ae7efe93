/*
 * On click, passes the path and name fixed at construction, plus the activity's videoTitle and
 * videoId as they stand at click time, to the activity's share method.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class LessonCannotPlayClickListener implements View.OnClickListener {

    private final String path;
    private final String name;
    final LessonDetailCannotPlayVideoActivity activity;

    LessonCannotPlayClickListener(LessonDetailCannotPlayVideoActivity activity, String path, String name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        activity.share(activity.videoTitle, path, activity.videoId, name);
    }
}
