/*
 * Handles progress ticks on its looper. It updates the subtitle for the current playback position,
 * the position text and the seek bar.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.CCVideo.helper.VideoFormatUtils;

class ProgressHandler extends Handler {

    final MediaPlayActivity activity;

    ProgressHandler(MediaPlayActivity mActivity) {
        super();
        activity = mActivity;
    }
    @Override
    public void handleMessage(Message paramMessage)
    {
        if (null != activity.player) {
            activity.subtitleText.setText(activity.subtitle.getSubtitleByTime(activity.player.getCurrentPosition()));

            int currentPosition = activity.player.getCurrentPosition();
            int duration = activity.player.getDuration();

            // The bar and time text are skipped while duration is not positive. With position
            // 30000, bar max 1000 and duration 120000, progress is 30000 * 1000 / 120000 = 250.
            if (duration > 0) {
                long l = currentPosition * activity.playSeekBar.getMax() / duration;
                activity.currentPositionText.setText(VideoFormatUtils.formatDuration(activity.player.getCurrentPosition()));
                activity.playSeekBar.setProgress((int) l);
            }
        }
    }

}
