package com.pelralia.peanutobstetrics.app.VitamioDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * Plays the video at the "path" extra with Vitamio, for devices the ExoPlayer screen doesn't suit.
 * "name" is shown over the top of the video and "videoTitle" is the screen's title. A loading view
 * shows until the video is prepared; then it plays at once. A touch shows or hides the controls.
 * On an error a dialog offers only to close the screen.
 */
public class JieVideoPlayer extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private VideoView videoView;
	private View loadingLayout;
	// Where playback stood when the screen was left; it goes on from there on return.
	private int pausedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vitamio_video_view);

		String path = getIntent().getStringExtra("path");
		String name = getIntent().getStringExtra("name");
		setTitle(getIntent().getStringExtra("videoTitle"));

		TextView nameText = (TextView) findViewById(R.id.vitamioVideoName);
		nameText.setText(name);
		loadingLayout = findViewById(R.id.vitamioLoadingLayout);

		videoView = (VideoView) findViewById(R.id.vitamioVideoView);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(path);
		videoView.requestFocus();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingLayout.setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		loadingLayout.setVisibility(View.GONE);
		new AlertDialog.Builder(this)
				.setTitle(R.string.VideoView_error_title)
				.setMessage(R.string.VideoView_error_text_unknown)
				.setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			pausedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pausedPosition >= 0) {
			videoView.seekTo(pausedPosition);
			videoView.start();
			pausedPosition = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}
}
