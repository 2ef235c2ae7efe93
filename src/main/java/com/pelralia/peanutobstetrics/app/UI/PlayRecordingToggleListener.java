/*
 * Play/pause toggle that does nothing while the user is seeking. Starting playback posts the
 * progress task after 500 ms, and the task then reposts itself every second.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PlayRecordingToggleListener implements View.OnClickListener {

    final PlayRecordingActivity activity;

    PlayRecordingToggleListener(PlayRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.seeking)
            return;

        if (activity.playing) {
            activity.pausePlayback();
        } else {
            activity.startPlayback();
            activity.handler.postDelayed(activity.progressRunnable, 500);
        }
    }
}
