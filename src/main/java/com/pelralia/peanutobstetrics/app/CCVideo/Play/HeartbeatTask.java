/*
 * Timer task that posts an empty message 0 to playProgressHandler while the player is prepared, so
 * progress updates run on the handler's thread.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final MediaPlayActivity activity;

    HeartbeatTask(MediaPlayActivity mActivity) {
        super();
        activity = mActivity;
    }
    @Override
    public void run() {
        if (activity.isPrepared) {
            activity.playProgressHandler.sendEmptyMessage(0);
        }
    }
}
