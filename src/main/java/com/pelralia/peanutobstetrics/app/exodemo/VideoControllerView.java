/*
 * Draws the controls only after setAnchorView has inflated them, and drives a player supplied
 * through setMediaPlayer. Two runnables on one handler keep them alive: showProgress refreshes the
 * bar and times, and fadeOut calls hide after the timeout given to show. show and hide add and
 * remove this view on the anchor and also tell PlayerActivity to show or hide its full-screen
 * button. Dragging the bar seeks the player directly and pauses the refresh until the finger
 * lifts.
 */
package com.pelralia.peanutobstetrics.app.exodemo;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * The player's controls (play/pause, progress bar, elapsed and total time), laid over the bottom
 * of the anchor view. The full-screen button of PlayerActivity shows and hides with them.
 */
public class VideoControllerView extends FrameLayout {

	/**
	 * Null until setMediaPlayer runs; every method that touches it checks for null first.
	 */
	private MediaController.MediaPlayerControl player;
	private FrameLayout anchor;
	private ImageButton pauseButton;
	private SeekBar progressBar;
	private TextView endTimeText, currentTimeText;
	/**
	 * showing is true while this view is attached to the anchor; dragging is true while a finger
	 * holds the bar and stops setProgress from overwriting it.
	 */
	private boolean showing;
	private boolean dragging;
	/**
	 * Each call to stringForTime clears formatBuilder before formatting, because the formatter
	 * appends into this one builder.
	 */
	private final StringBuilder formatBuilder = new StringBuilder();
	private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
	/**
	 * Bound to the looper of the thread that builds the view, so both runnables run there.
	 */
	private final Handler handler = new Handler();

	private final Runnable fadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	// Refreshes the progress once a second while the controls show and nobody drags the bar.
	private final Runnable showProgress = new Runnable() {
		@Override
		public void run() {
			int position = setProgress();
			if (!dragging && showing && player != null && player.isPlaying()) {
				// The delay lands the next tick on the next whole second: at position 3250 ms it
				// waits 750 ms, until 4000.
				handler.postDelayed(this, 1000 - (position % 1000));
			}
		}
	};

	public VideoControllerView(Context context) {
		super(context);
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		this.player = player;
		updatePausePlay();
	}

	/** The controls are added to view, at its bottom, while they show. */
	public void setAnchorView(FrameLayout view) {
		anchor = view;
		removeAllViews();
		// Inflated without attaching and then added, so this view holds exactly one copy of the
		// layout even when the anchor is set again.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.custom_media_controller, this, false);
		addView(root);
		initControllerView(root);
	}

	private void initControllerView(View root) {
		pauseButton = (ImageButton) root.findViewById(R.id.pause);
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
				// A timeout of 0 keeps the controls up after a tap until hide is called.
				show(0);
			}
		});
		progressBar = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
		// With a maximum of 1000, the bar's progress is in thousandths of the duration.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				show(0);
				dragging = true;
				// Stopping the ticks keeps the refresh from moving the thumb away from the finger.
				handler.removeCallbacks(showProgress);
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (player == null || !fromUser) {
					return;
				}
				// progress is in thousandths of the duration.
				long newPosition = (long) player.getDuration() * progress / 1000L;
				// With a duration of 200000 ms and progress 250 the seek goes to 200000 * 250 /
				// 1000 = 50000 ms; the long multiply keeps long durations from overflowing int.
				player.seekTo((int) newPosition);
				currentTimeText.setText(stringForTime((int) newPosition));
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				dragging = false;
				setProgress();
				updatePausePlay();
				show(0);
				// Restarts the refresh that was removed when the drag began.
				handler.post(showProgress);
			}
		});
		endTimeText = (TextView) root.findViewById(R.id.time);
		currentTimeText = (TextView) root.findViewById(R.id.time_current);
	}

	/**
	 * Shows the controls; a timeout of 0 keeps them until hide().
	 */
	public void show(int timeout) {
		// Only the first call attaches the view; later calls just reset the timers and the button.
		if (!showing && anchor != null) {
			setProgress();
			anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			showing = true;
			PlayerActivity.showFullScreenButton();
		}
		updatePausePlay();
		// Removing before posting leaves at most one pending refresh.
		handler.removeCallbacks(showProgress);
		handler.post(showProgress);
		handler.removeCallbacks(fadeOut);
		// A timeout of 0 posts no fadeOut, and the removal just above cancels any earlier one.
		if (timeout != 0) {
			handler.postDelayed(fadeOut, timeout);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void hide() {
		if (anchor == null || !showing) {
			return;
		}
		anchor.removeView(this);
		handler.removeCallbacks(showProgress);
		showing = false;
		PlayerActivity.hideFullScreenButton();
	}

	private int setProgress() {
		if (player == null || dragging || progressBar == null) {
			return 0;
		}
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (duration > 0) {
			// At 30000 ms of 120000 ms the bar shows 250; an unknown duration arrives as 0 and
			// leaves the bar where it was.
			progressBar.setProgress((int) (1000L * position / duration));
		}
		// The buffer percentage runs from 0 to 100, so times 10 it fits the bar's 0 to 1000.
		progressBar.setSecondaryProgress(player.getBufferPercentage() * 10);
		endTimeText.setText(stringForTime(duration));
		currentTimeText.setText(stringForTime(position));
		return position;
	}

	private String stringForTime(int timeMs) {
		// 3725000 ms gives 3725 s, printed "1:02:05"; 65000 ms has no hours and prints "01:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	private void updatePausePlay() {
		if (pauseButton == null || player == null) {
			return;
		}
		pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	private void doPauseResume() {
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
}
