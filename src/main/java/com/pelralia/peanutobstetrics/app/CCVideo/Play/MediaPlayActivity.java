package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.CCVideo.View.CCVideoPopupMenu;
import com.pelralia.peanutobstetrics.app.CCVideo.View.VerticalSeekBar;
import com.pelralia.peanutobstetrics.app.CCVideo.helper.VideoFormatUtils;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the CC video whose id is the "videoId" extra ("videoTitle" is shown at the top). It plays
 * as soon as it is prepared. A tap on the picture shows or hides the controls: back, screen size,
 * definition and subtitle menus, play/pause, the progress bar and the volume bar. Player errors
 * show a dialog that closes the screen. The listeners and timer tasks are the other classes of
 * this package.
 */
public class MediaPlayActivity extends Activity implements SurfaceHolder.Callback,
		com.a.a.a.b.a.OnPreparedListener, com.a.a.a.b.a.OnCompletionListener, com.a.a.a.b.a.OnErrorListener {

	private static final String TAG = "MediaPlayActivity";

	com.a.a.a.b.a player;
	boolean isPrepared;
	// No caller hands this screen a downloaded file, so every video plays online.
	boolean isLocalPlay;
	boolean networkConnected;

	Timer timer = new Timer(true);
	TimerTask timerTask;
	Handler playProgressHandler;
	private Handler playErrorHandler;

	SurfaceView surfaceView;
	ProgressBar bufferProgressBar;
	TextView subtitleText;
	VideoLoader subtitle;
	TextView currentPositionText;
	private TextView durationText;
	SeekBar playSeekBar;
	private ImageView playButton;
	private LinearLayout playerTopLayout, playerBottomLayout, volumeLayout;
	// Whether the controls show.
	private boolean isDisplay;

	// Definition label to definition number, and the labels in menu order; known once prepared.
	Map<String, Integer> definitionMap;
	String[] definitionArray;
	int currentDefinitionIndex;
	// "满屏" fills the screen; a percentage scales the video's own size.
	String[] screenSizeArray = new String[]{"满屏", "100%", "75%", "50%"};
	int currentSubtitleMode;

	// Where to go on and whether to play after the next preparation (a definition switch saves
	// them). The first preparation plays from the start.
	int lastPlayPosition;
	boolean wasPlaying = true;

	AudioManager audioManager;
	int currentVolume;
	VerticalSeekBar volumeSeekBar;

	CCVideoPopupMenu screenSizeMenu, definitionMenu, subtitleMenu;
	AlertDialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_media_play);

		String videoId = getIntent().getStringExtra("videoId");

		initViews();

		playProgressHandler = new ProgressHandler(this);
		playErrorHandler = new PlayErrorHandler(this);

		subtitle = new VideoLoader(new PlayerLoadCallback(this));
		subtitle.load(AppConstants.CONTENT_SERVER + "/peanut/vd/subtitle?vid=" + videoId);

		player = new com.a.a.a.b.a();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setVideoPlayInfo(videoId, this);
		player.prepareAsync();

		// Progress refreshes once a second. A local file needs no network, so its ticks start
		// at once; online, NetworkCheckTask starts and stops them as the network comes and goes.
		timerTask = new HeartbeatTask(this);
		if (isLocalPlay) {
			timer.schedule(timerTask, 0, 1000);
		} else {
			timer.schedule(new NetworkCheckTask(this), 0, 1000);
		}
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDisplay) {
					setLayoutVisibility(View.GONE, false);
				} else {
					setLayoutVisibility(View.VISIBLE, true);
				}
			}
		});

		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		subtitleText = (TextView) findViewById(R.id.subtitleText);
		currentPositionText = (TextView) findViewById(R.id.playDuration);
		durationText = (TextView) findViewById(R.id.videoDuration);
		playerTopLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
		playerBottomLayout = (LinearLayout) findViewById(R.id.playerBottomLayout);
		volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
		((TextView) findViewById(R.id.videoTitleText)).setText(getIntent().getStringExtra("videoTitle"));

		playSeekBar = (SeekBar) findViewById(R.id.skbProgress);
		playSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		ControlClickListener controlClickListener = new ControlClickListener(this);
		playButton = (ImageView) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(controlClickListener);
		findViewById(R.id.backPlayList).setOnClickListener(controlClickListener);
		findViewById(R.id.playScreenSizeBtn).setOnClickListener(controlClickListener);
		findViewById(R.id.definitionBtn).setOnClickListener(controlClickListener);
		findViewById(R.id.subtitleBtn).setOnClickListener(controlClickListener);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volumeSeekBar);
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(currentVolume);
		volumeSeekBar.setOnVolumeChangeListener(new VolumeListener(this));

		// The picture starts out filling the screen, the first size.
		screenSizeMenu = new CCVideoPopupMenu(this, R.color.black, 0);
		screenSizeMenu.addItems(screenSizeArray);
		screenSizeMenu.setListener(new ScreenSizeListener(this));

		// Its items come with the first preparation.
		definitionMenu = new CCVideoPopupMenu(this, R.color.black, currentDefinitionIndex);
		definitionMenu.setListener(new DefinitionListener(this));

		// 0 shows the subtitles and 1 hides them.
		subtitleMenu = new CCVideoPopupMenu(this, R.color.black, currentSubtitleMode);
		subtitleMenu.addItems(new String[]{"开启", "关闭"});
		subtitleMenu.setListener(new ControlModeListener(this));

		setLayoutVisibility(View.GONE, false);
	}

	@Override
	public void onPrepared(com.a.a.a.b.a mp) {
		isPrepared = true;
		// The first preparation tells which definitions the video comes in; the video starts in
		// the first of them.
		if (definitionMap == null) {
			definitionMap = player.getDefinitions();
			definitionArray = definitionMap.keySet().toArray(new String[definitionMap.size()]);
			definitionMenu.addItems(definitionArray);
		}
		if (lastPlayPosition > 0) {
			player.seekTo(lastPlayPosition);
		}
		if (wasPlaying) {
			player.start();
		}
		updatePlayButton();
		durationText.setText(VideoFormatUtils.formatDuration(player.getDuration()));
		bufferProgressBar.setVisibility(View.GONE);
		setLayoutVisibility(View.VISIBLE, true);
	}

	@Override
	public void onCompletion(com.a.a.a.b.a mp) {
		updatePlayButton();
	}

	@Override
	public void onPlayError(com.a.a.a.c.b_2 errorCode) {
		bufferProgressBar.setVisibility(View.GONE);
		playErrorHandler.sendEmptyMessage(errorCode.a());
	}

	/** Pauses a playing video, or plays a paused one. */
	void changePlayStatus() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePlayButton();
	}

	private void updatePlayButton() {
		playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	/** Shows (View.VISIBLE) or hides (View.GONE) the controls; isDisplay records which. */
	void setLayoutVisibility(int visibility, boolean isDisplay) {
		this.isDisplay = isDisplay;
		playerTopLayout.setVisibility(visibility);
		playerBottomLayout.setVisibility(visibility);
		volumeLayout.setVisibility(visibility);
	}

	/**
	 * The picture's size for screenSizeArray[position]: the whole screen, or the video's own size
	 * scaled by the percentage, shrunk to fit the screen if it is larger, keeping its shape.
	 */
	RelativeLayout.LayoutParams getScreenSizeParams(int position) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		String screenSizeText = screenSizeArray[position];
		if (screenSizeText.indexOf("%") > 0) {
			int percent = Integer.parseInt(screenSizeText.substring(0, screenSizeText.indexOf("%")));
			int videoWidth = player.getVideoWidth() * percent / 100;
			int videoHeight = player.getVideoHeight() * percent / 100;
			if (videoWidth > width || videoHeight > height) {
				float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
				videoWidth = (int) (videoWidth * scale);
				videoHeight = (int) (videoHeight * scale);
			}
			width = videoWidth;
			height = videoHeight;
		}
		return new RelativeLayout.LayoutParams(width, height);
	}

	void onVideoLoaderReady(VideoLoader videoLoader) {
		Log.i(TAG, "subtitles loaded");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		player.setDisplay(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback pauses while the screen is away and goes on when it comes back.
		if (isPrepared) {
			wasPlaying = player.isPlaying();
			player.pause();
			updatePlayButton();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPrepared && wasPlaying) {
			player.start();
			updatePlayButton();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		playProgressHandler.removeCallbacksAndMessages(null);
		player.release();
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
	}
}
