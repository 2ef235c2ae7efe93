/*
 * Maps the seek bar to playback time and seeks only when the user releases the bar, and only while
 * the network is connected or playback is local.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    int position;
    final MediaPlayActivity activity;

    ProgressSeekListener(MediaPlayActivity mActivity) {
        this.activity = mActivity;
        position = 0;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // This reverses ProgressHandler's mapping: progress 250 with max 1000 and duration 120000
        // gives position 30000.
        if ((activity.networkConnected) || (activity.isLocalPlay))
            position = (progress * activity.player.getDuration() / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if ((activity.networkConnected) || (activity.isLocalPlay))
            activity.player.seekTo(position);
    }
}
