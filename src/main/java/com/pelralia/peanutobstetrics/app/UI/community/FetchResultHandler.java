/*
 * Runs on the handler's looper with the reply from FetchLessonRunnable and routes it into the
 * fragment. Message 0 hands the JSON text to handleLessonData for parsing, and any other code goes
 * to onLoadError.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FetchResultHandler extends Handler {
    private final LessonCategoryFragment fragment;

    FetchResultHandler(LessonCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hides the no-network view on every reply, success or failure; onLoadError shows it again
        // if there is still nothing to show.
        fragment.noNetLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case 0:
                String lessonDataJsonString = msg.getData().getString("lessonDataJsonString");
                fragment.handleLessonData(lessonDataJsonString);
                break;
            default:
                fragment.onLoadError();
                break;
        }
    }
}
