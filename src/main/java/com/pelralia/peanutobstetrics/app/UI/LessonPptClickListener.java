/*
 * Opens LessonSlideActivity for the URL given at construction, passing it as the "url" extra.
 * Before starting, the click is passed to an external call with the label "ClickPPT".
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class LessonPptClickListener implements View.OnClickListener {
    final LessonDetailCannotPlayVideoActivity activity;
    final String url;

    LessonPptClickListener(LessonDetailCannotPlayVideoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        com.umeng.a.g.b(activity.context, "ClickPPT");
        Intent intent = new Intent(activity.context, LessonSlideActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
