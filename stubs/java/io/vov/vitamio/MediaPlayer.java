// Stand-in for Vitamio's MediaPlayer (io.vov.vitamio; the library and its native decoders are not
// available here). It opens and decodes nothing: a path is "played" as the virtual clip of
// standin.PlaybackClock, whose position moves with the clock while started. For tests,
// failPrepareWith makes every later preparation end in onError with that code.
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;

import standin.PlaybackClock;

public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = 1;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private static volatile int prepareFailure;

	/** For tests: every later preparation fails with this code (MEDIA_ERROR_UNKNOWN...); 0 clears it. */
	public static void failPrepareWith(int what) {
		prepareFailure = what;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private String path;
	private PlaybackClock clock;
	private boolean started;
	private boolean released;

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	public void prepareAsync() {
		final int failure = prepareFailure;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (released) {
					return;
				}
				if (failure != 0 || path == null) {
					if (errorListener != null) {
						errorListener.onError(MediaPlayer.this, failure != 0 ? failure : MEDIA_ERROR_UNKNOWN, 0);
					}
					return;
				}
				clock = new PlaybackClock(new Runnable() {
					@Override
					public void run() {
						started = false;
						if (completionListener != null) {
							completionListener.onCompletion(MediaPlayer.this);
						}
					}
				});
				if (preparedListener != null) {
					preparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
	}

	public void start() {
		if (clock == null) {
			return;
		}
		// Starting again after the end plays from the beginning.
		if (clock.getPositionMs() >= clock.getDurationMs()) {
			clock.seekTo(0);
		}
		clock.start();
		started = true;
	}

	public void pause() {
		if (clock == null) {
			return;
		}
		clock.pause();
		started = false;
	}

	public boolean isPlaying() {
		return started;
	}

	public void seekTo(long positionMs) {
		if (clock != null) {
			clock.seekTo(positionMs);
		}
	}

	public long getCurrentPosition() {
		return clock == null ? 0 : clock.getPositionMs();
	}

	public long getDuration() {
		return clock == null ? 0 : clock.getDurationMs();
	}

	public void release() {
		released = true;
		started = false;
		if (clock != null) {
			clock.release();
			clock = null;
		}
	}
}
