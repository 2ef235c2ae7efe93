/*
 * Implements three VideoPlayer listener interfaces and writes one log line for each event. Every
 * line except video size carries the time since startSession, so startSession should be called
 * first; otherwise sessionStartTimeMs stays 0 and times count from device boot.
 */
package com.pelralia.peanutobstetrics.app.exodemo;

import android.os.SystemClock;
import android.util.Log;

import com.pelralia.peanutobstetrics.app.exodemo.player.VideoPlayer;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Logs the player's events, each with the seconds since startSession.
 */
public class PlayerEventLogger implements VideoPlayer.Listener, VideoPlayer.InfoListener,
		VideoPlayer.InternalErrorListener {

	private static final String TAG = "EventLogger";
	/**
	 * Locale.US keeps the decimal point a dot on every device, and the fixed two fraction digits
	 * make every time the same shape, as in 12.30.
	 */
	private static final NumberFormat TIME_FORMAT;

	static {
		TIME_FORMAT = NumberFormat.getInstance(Locale.US);
		TIME_FORMAT.setMinimumFractionDigits(2);
		TIME_FORMAT.setMaximumFractionDigits(2);
	}

	private long sessionStartTimeMs;

	public void startSession() {
		// elapsedRealtime counts from boot, including deep sleep, and does not move when the wall
		// clock is changed.
		sessionStartTimeMs = SystemClock.elapsedRealtime();
		Log.d(TAG, "start [0]");
	}

	public void endSession() {
		Log.d(TAG, "end [" + getSessionTimeString() + "]");
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int state) {
		Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + getStateString(state) + "]");
	}

	@Override
	public void onError(Exception e) {
		Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + unappliedRotationDegrees + ", "
				+ pixelWidthHeightRatio + "]");
	}

	@Override
	public void onLoadStarted(String streamType, String uri) {
		Log.d(TAG, "loadStart [" + getSessionTimeString() + ", " + streamType + ", " + uri + "]");
	}

	@Override
	public void onRendererInitializationError(Exception e) {
		Log.e(TAG, "internalError [" + getSessionTimeString() + ", rendererInitError]", e);
	}

	private String getStateString(int state) {
		// Single letters keep each state line short; a code outside the five known states prints
		// "?".
		switch (state) {
			case VideoPlayer.STATE_BUFFERING:
				return "B";
			case VideoPlayer.STATE_ENDED:
				return "E";
			case VideoPlayer.STATE_IDLE:
				return "I";
			case VideoPlayer.STATE_PREPARING:
				return "P";
			case VideoPlayer.STATE_READY:
				return "R";
			default:
				return "?";
		}
	}

	private String getSessionTimeString() {
		// Dividing by 1000f keeps the fraction: start at 5000 ms and now at 6234 ms give 1234 /
		// 1000f = 1.234, printed as "1.23".
		return TIME_FORMAT.format((SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
	}
}
