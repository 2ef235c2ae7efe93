/*
 * Starts PlayVideoByYoukuActivity for the URL given at construction, under "lesson_video_url". The
 * activity's videoTitle is read at click time, not at construction, and sent under "videoTitle".
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class LessonVideoYoukuClickListener implements View.OnClickListener {
    final LessonDetailCannotPlayVideoActivity activity;
    final String url;

    LessonVideoYoukuClickListener(LessonDetailCannotPlayVideoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PlayVideoByYoukuActivity.class);
        intent.putExtra("lesson_video_url", url);
        intent.putExtra("videoTitle", activity.videoTitle);
        activity.startActivity(intent);
    }
}
