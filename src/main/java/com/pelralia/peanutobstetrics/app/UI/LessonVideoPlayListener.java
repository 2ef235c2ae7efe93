/*
 * Opens the JieVideoPlayer screen for a lesson when the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.VitamioDemo.JieVideoPlayer;

class LessonVideoPlayListener implements View.OnClickListener {

    private final String path;
    private final String name;
    final LessonDetailCannotPlayVideoActivity activity;

    LessonVideoPlayListener(LessonDetailCannotPlayVideoActivity activity, String path, String name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // Path and name are fixed at construction, while videoTitle is read from the activity on
        // each click, so a later title change shows up in the next launch.
        Intent intent = new Intent(activity.context, JieVideoPlayer.class);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        intent.putExtra("videoTitle", activity.videoTitle);
        activity.startActivity(intent);
    }
}
