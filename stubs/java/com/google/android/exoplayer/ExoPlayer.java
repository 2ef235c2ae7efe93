// Stand-in for the player engine of ExoPlayer v1 (the library the app bundled, obfuscated; not
// available here). It reads and decodes nothing and makes no requests: prepare() goes through
// preparing, buffering and ready on the main thread, then reports the size of the virtual clip
// (standin.PlaybackClock). While it is ready and playWhenReady is set, the position moves with the
// clock until the clip ends (ended). A test can make every prepare fail with failPrepareWith.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import standin.PlaybackClock;

public final class ExoPlayer {

	public static final int STATE_IDLE = 1;
	public static final int STATE_PREPARING = 2;
	public static final int STATE_BUFFERING = 3;
	public static final int STATE_READY = 4;
	public static final int STATE_ENDED = 5;

	/** Returned by getDuration while no clip is loaded. */
	public static final long UNKNOWN_TIME = -1;

	public interface Listener {
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPlayerError(Exception error);

		void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
	}

	private static volatile Exception prepareFailure;

	/** For tests: every later prepare ends in this error (then idle) until it is set back to null. */
	public static void failPrepareWith(Exception error) {
		prepareFailure = error;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private PlaybackClock clock;
	private int state = STATE_IDLE;
	private boolean playWhenReady;
	private long pendingSeekMs;
	// The stand-in draws nothing on it.
	private Surface surface;
	// Raised by prepare, stop and release, so steps posted for an older preparation are dropped.
	private int generation;

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/** Loads the stream at uri; userAgent is what requests would carry (the stand-in makes none). */
	public void prepare(String uri, String userAgent) {
		releaseClock();
		final int preparation = ++generation;
		final Exception failure = prepareFailure;
		setState(STATE_PREPARING);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (preparation != generation) {
					return;
				}
				if (failure != null) {
					for (Listener listener : listeners) {
						listener.onPlayerError(failure);
					}
					setState(STATE_IDLE);
					return;
				}
				clock = new PlaybackClock(new Runnable() {
					@Override
					public void run() {
						setState(STATE_ENDED);
					}
				});
				clock.seekTo(pendingSeekMs);
				setState(STATE_BUFFERING);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (preparation != generation) {
							return;
						}
						setState(STATE_READY);
						for (Listener listener : listeners) {
							listener.onVideoSizeChanged(clock.getWidth(), clock.getHeight(), 1f);
						}
						if (playWhenReady) {
							clock.start();
						}
					}
				});
			}
		});
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		this.playWhenReady = playWhenReady;
		if (state == STATE_READY) {
			if (playWhenReady) {
				clock.start();
			} else {
				clock.pause();
			}
		}
		for (Listener listener : listeners) {
			listener.onPlayerStateChanged(playWhenReady, state);
		}
	}

	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	public int getPlaybackState() {
		return state;
	}

	public void seekTo(long positionMs) {
		if (clock == null) {
			pendingSeekMs = positionMs;
			return;
		}
		clock.seekTo(positionMs);
		// Seeking back from the end makes the clip ready again.
		if (state == STATE_ENDED && clock.getPositionMs() < clock.getDurationMs()) {
			setState(STATE_READY);
			if (playWhenReady) {
				clock.start();
			}
		}
	}

	public long getCurrentPosition() {
		return clock == null ? pendingSeekMs : clock.getPositionMs();
	}

	public long getDuration() {
		return clock == null ? UNKNOWN_TIME : clock.getDurationMs();
	}

	/** Nothing is fetched, so a loaded clip counts as wholly buffered. */
	public int getBufferedPercentage() {
		return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
	}

	public void stop() {
		generation++;
		releaseClock();
		setState(STATE_IDLE);
	}

	public void release() {
		generation++;
		releaseClock();
		listeners.clear();
		surface = null;
		state = STATE_IDLE;
	}

	private void releaseClock() {
		if (clock != null) {
			pendingSeekMs = clock.getPositionMs();
			clock.release();
			clock = null;
		}
	}

	private void setState(int newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		for (Listener listener : listeners) {
			listener.onPlayerStateChanged(playWhenReady, newState);
		}
	}
}
