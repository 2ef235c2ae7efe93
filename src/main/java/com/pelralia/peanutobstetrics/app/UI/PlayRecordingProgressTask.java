/*
 * Ticks once per second during recording playback and reposts itself on the activity handler. Each
 * tick moves one second from remainingSeconds to elapsedSeconds and updates the time label and the
 * seek bar. When the remaining count reaches 0, it resets progress, shows the play icon, rewinds
 * and pauses the player, and clears playing.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class PlayRecordingProgressTask implements Runnable {

    final PlayRecordingActivity activity;

    PlayRecordingProgressTask(PlayRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playing && activity.remainingSeconds > 0 && !activity.seeking) {
            activity.remainingSeconds--;
            activity.elapsedSeconds++;
            // The repost happens before the UI update. Example: with 2 seconds left, one tick
            // leaves 1 and reposts, and the next leaves 0 and does not repost.
            if (activity.remainingSeconds > 0 && !activity.seeking)
                activity.handler.postDelayed(this, 1000);

            activity.updateTime(activity.elapsedSeconds);
            activity.seekBar.setProgress(activity.elapsedSeconds);// 更新进度条

            if (activity.remainingSeconds == 0) {
                activity.setupProgress();
                AppUtils.displayDrawableImage(activity.pauseImage, R.drawable.recording_play, false);
                activity.mediaPlayer.seekTo(0);
                activity.mediaPlayer.pause();
                activity.playing = false;
            }
        }
    }
}
