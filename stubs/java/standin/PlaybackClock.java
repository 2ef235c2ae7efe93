// Not an SDK class: the clock that the player stand-ins in this folder share (ExoPlayer v1, the CC
// video SDK, Vitamio). They play a virtual clip: nothing is read or decoded. While the clock runs,
// the position moves with the main looper's clock (SystemClock.uptimeMillis), and the end of the
// clip is reported on the main thread.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class PlaybackClock {

	/** Length and picture size of the clip that every player stand-in plays. A test may change them. */
	private static long clipDurationMs = 60000;
	private static int clipWidth = 1280;
	private static int clipHeight = 720;

	public static synchronized void setClip(long durationMs, int width, int height) {
		clipDurationMs = durationMs;
		clipWidth = width;
		clipHeight = height;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable onEnd;
	private final long durationMs;
	private final int width;
	private final int height;
	private long basePositionMs;
	// Uptime when the clock last started; -1 while it is stopped.
	private long startedAtMs = -1;

	private final Runnable endTask = new Runnable() {
		@Override
		public void run() {
			synchronized (PlaybackClock.this) {
				basePositionMs = durationMs;
				startedAtMs = -1;
			}
			onEnd.run();
		}
	};

	/** onEnd runs on the main thread when a running clock reaches the end of the clip. */
	public PlaybackClock(Runnable onEnd) {
		this.onEnd = onEnd;
		synchronized (PlaybackClock.class) {
			durationMs = clipDurationMs;
			width = clipWidth;
			height = clipHeight;
		}
	}

	public long getDurationMs() {
		return durationMs;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public synchronized boolean isRunning() {
		return startedAtMs >= 0;
	}

	public synchronized long getPositionMs() {
		if (startedAtMs < 0) {
			return basePositionMs;
		}
		return Math.min(durationMs, basePositionMs + SystemClock.uptimeMillis() - startedAtMs);
	}

	public synchronized void start() {
		if (startedAtMs >= 0) {
			return;
		}
		startedAtMs = SystemClock.uptimeMillis();
		handler.postDelayed(endTask, durationMs - basePositionMs);
	}

	public synchronized void pause() {
		if (startedAtMs < 0) {
			return;
		}
		basePositionMs = getPositionMs();
		startedAtMs = -1;
		handler.removeCallbacks(endTask);
	}

	public synchronized void seekTo(long positionMs) {
		basePositionMs = Math.max(0, Math.min(durationMs, positionMs));
		if (startedAtMs >= 0) {
			startedAtMs = SystemClock.uptimeMillis();
			handler.removeCallbacks(endTask);
			handler.postDelayed(endTask, durationMs - basePositionMs);
		}
	}

	/** Stops the clock for good: no end is reported after this. */
	public synchronized void release() {
		pause();
		handler.removeCallbacks(endTask);
	}
}
