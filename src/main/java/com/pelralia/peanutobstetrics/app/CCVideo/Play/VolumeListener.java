/*
 * Sets the music stream volume from the vertical volume bar and keeps activity.currentVolume and
 * volumeSeekBar in step with the new level.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.media.AudioManager;

import com.pelralia.peanutobstetrics.app.CCVideo.View.VerticalSeekBar;

class VolumeListener implements VerticalSeekBar.OnVolumeChangeListener {

    final MediaPlayActivity activity;

    VolumeListener(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Flags 0 means the system shows no volume UI and plays no sound. Progress is passed
        // straight through as the stream volume index.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        activity.currentVolume = progress;
        activity.volumeSeekBar.setProgress(progress);
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar paramVerticalSeekBar)
    {
    }

}
