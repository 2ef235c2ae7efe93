// Stand-in for Vitamio's VideoView (io.vov.vitamio.widget; the library is not available here): a
// SurfaceView that plays a path through the Vitamio MediaPlayer stand-in (so it draws no picture)
// and answers a MediaController as its MediaPlayerControl; a touch shows or hides that controller.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.MediaController;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	private MediaPlayer mediaPlayer;
	private MediaController mediaController;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	/** Opens path and prepares it; the prepared listener hears when it can start. */
	public void setVideoPath(String path) {
		stopPlayback();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mediaController != null) {
					mediaController.setEnabled(true);
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaController != null) {
					mediaController.show(0);
				}
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mediaController != null) {
					mediaController.hide();
				}
				return errorListener != null && errorListener.onError(mp, what, extra);
			}
		});
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepareAsync();
	}

	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		mediaController.setMediaPlayer(this);
		mediaController.setAnchorView(this);
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return true;
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	public int getDuration() {
		return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int positionMs) {
		if (mediaPlayer != null) {
			// A seek before preparation is likewise lost in this stub, while Vitamio's VideoView
			// keeps the position and seeks to it when prepared.
			mediaPlayer.seekTo(positionMs);
		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** Nothing is fetched, so a prepared clip counts as wholly buffered. */
	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null && mediaPlayer.getDuration() > 0 ? 100 : 0;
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
		return 0;
	}
}
