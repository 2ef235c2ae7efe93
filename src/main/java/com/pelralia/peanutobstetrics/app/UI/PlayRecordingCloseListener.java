/*
 * Click listener whose only action is to finish PlayRecordingActivity, which closes the playback
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PlayRecordingCloseListener implements View.OnClickListener {

    final PlayRecordingActivity activity;

    PlayRecordingCloseListener(PlayRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
