/*
 * Wraps the ExoPlayer engine so that VideoControllerView can drive it through
 * VideoPlayer.getPlayerControl. Each call reads or sets the engine directly, and nothing is cached
 * here. Times are narrowed from long to int milliseconds.
 */
package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

/**
 * The player as a MediaController.MediaPlayerControl, for the on-screen controls: playing is
 * playWhenReady, and an unknown duration counts as 0.
 */
class PlayerControl implements MediaController.MediaPlayerControl {

	private final ExoPlayer player;

	PlayerControl(ExoPlayer player) {
		this.player = player;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// 0 reports no audio session.
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		// A value from 0 to 100, as the controls expect.
		return player.getBufferedPercentage();
	}

	@Override
	public int getCurrentPosition() {
		// While the duration is unknown the position reads 0 too, matching the duration of 0.
		return player.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0 : (int) player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0 : (int) player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return player.getPlayWhenReady();
	}

	@Override
	public void start() {
		player.setPlayWhenReady(true);
	}

	@Override
	public void pause() {
		player.setPlayWhenReady(false);
	}

	@Override
	public void seekTo(int timeMillis) {
		long seekPosition = player.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0
				: Math.min(Math.max(0, timeMillis), getDuration());
		player.seekTo(seekPosition);
	}
}
