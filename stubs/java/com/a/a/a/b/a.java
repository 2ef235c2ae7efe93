// Stand-in for the CC video SDK's media player (obfuscated; the SDK is not available here). It
// loads nothing and decodes nothing: a video id is "played" as the virtual clip of
// standin.PlaybackClock, whose position moves with the clock while started. The API follows
// android.media.MediaPlayer (prepareAsync, start, pause, seekTo, reset...), plus the video id, the
// definitions the video is offered in and a(Context, int) to switch definition. Errors come as the
// SDK's codes (com.a.a.a.c.b_2) to the OnErrorListener. For tests: failPrepareWith makes every
// later preparation fail with a code, and setDefinitions changes the definitions offered.
package com.a.a.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.a.a.a.c.b_2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.PlaybackClock;

public class a {

	public interface OnPreparedListener {
		void onPrepared(a player);
	}

	public interface OnCompletionListener {
		void onCompletion(a player);
	}

	public interface OnErrorListener {
		void onPlayError(b_2 errorCode);
	}

	private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
			PAUSED = 5, COMPLETED = 6, ERROR = 7, RELEASED = 8;

	private static volatile b_2 prepareFailure;
	private static Map<String, Integer> offeredDefinitions = defaultDefinitions();

	private static Map<String, Integer> defaultDefinitions() {
		Map<String, Integer> definitions = new LinkedHashMap<String, Integer>();
		definitions.put("清晰", 10);
		definitions.put("高清", 20);
		return definitions;
	}

	/** For tests: every later preparation fails with this code until it is set back to null. */
	public static void failPrepareWith(b_2 errorCode) {
		prepareFailure = errorCode;
	}

	/** For tests: the definitions (label to definition number) that videos are offered in. */
	public static synchronized void setDefinitions(Map<String, Integer> definitions) {
		offeredDefinitions = new LinkedHashMap<String, Integer>(definitions);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private final Map<String, Integer> definitions;
	private String videoId;
	private int definition;
	// The stand-in draws nothing on it.
	private SurfaceHolder display;
	private PlaybackClock clock;
	private int state = IDLE;
	// Raised by each preparation, reset and release, so an older posted preparation is dropped.
	private int generation;

	public a() {
		synchronized (a.class) {
			definitions = new LinkedHashMap<String, Integer>(offeredDefinitions);
		}
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	/** The video to play, in the first definition it is offered in. */
	public void setVideoPlayInfo(String videoId, Context context) {
		this.videoId = videoId;
		definition = definitions.values().iterator().next();
		state = INITIALIZED;
	}

	/** Label of each definition the video is offered in, to its definition number. */
	public Map<String, Integer> getDefinitions() {
		return new LinkedHashMap<String, Integer>(definitions);
	}

	/** Switches to a definition after reset(), and prepares it: onPrepared follows. */
	public void a(Context context, int definition) throws IOException {
		if (!definitions.containsValue(definition)) {
			throw new IOException("definition " + definition + " is not offered for " + videoId);
		}
		if (videoId == null || state != IDLE) {
			throw new IllegalStateException("definition switch needs reset() first");
		}
		this.definition = definition;
		state = INITIALIZED;
		prepareAsync();
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	public void prepareAsync() {
		if (state != INITIALIZED) {
			throw new IllegalStateException("prepareAsync in state " + state);
		}
		state = PREPARING;
		final int preparation = ++generation;
		final b_2 failure = prepareFailure;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (preparation != generation) {
					return;
				}
				if (failure != null) {
					state = ERROR;
					if (errorListener != null) {
						errorListener.onPlayError(failure);
					}
					return;
				}
				preparedNow();
				if (preparedListener != null) {
					preparedListener.onPrepared(a.this);
				}
			}
		});
	}

	public void prepare() throws IOException {
		if (state != INITIALIZED) {
			throw new IllegalStateException("prepare in state " + state);
		}
		generation++;
		b_2 failure = prepareFailure;
		if (failure != null) {
			state = ERROR;
			throw new IOException("play error " + failure);
		}
		preparedNow();
	}

	private void preparedNow() {
		clock = new PlaybackClock(new Runnable() {
			@Override
			public void run() {
				state = COMPLETED;
				if (completionListener != null) {
					completionListener.onCompletion(a.this);
				}
			}
		});
		state = PREPARED;
	}

	// start, pause and seekTo do nothing in a state where they don't apply (before preparation,
	// while a definition switch prepares), as a real player reports such calls and carries on.
	public void start() {
		if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
			return;
		}
		// Starting again after the end plays from the beginning.
		if (state == COMPLETED) {
			clock.seekTo(0);
		}
		clock.start();
		state = STARTED;
	}

	public void pause() {
		if (state != STARTED) {
			return;
		}
		clock.pause();
		state = PAUSED;
	}

	public boolean isPlaying() {
		return state == STARTED;
	}

	public void seekTo(int positionMs) {
		if (clock == null) {
			return;
		}
		clock.seekTo(positionMs);
		if (state == COMPLETED) {
			state = PAUSED;
		}
	}

	public int getCurrentPosition() {
		return clock == null ? 0 : (int) clock.getPositionMs();
	}

	public int getDuration() {
		return clock == null ? 0 : (int) clock.getDurationMs();
	}

	public int getVideoWidth() {
		return clock == null ? 0 : clock.getWidth();
	}

	public int getVideoHeight() {
		return clock == null ? 0 : clock.getHeight();
	}

	/** Back to idle, keeping the video id and the listeners. */
	public void reset() {
		generation++;
		releaseClock();
		state = IDLE;
	}

	public void release() {
		generation++;
		releaseClock();
		display = null;
		state = RELEASED;
	}

	private void releaseClock() {
		if (clock != null) {
			clock.release();
			clock = null;
		}
	}
}
