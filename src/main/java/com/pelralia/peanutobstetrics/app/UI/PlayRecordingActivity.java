/*
 * Plays a recorded audio file whose path comes from the "path" extra, with a seek bar and an
 * elapsed-over-total m:ss label. onCreate checks that the file exists, then creates the player,
 * builds views, prepares the source, sets up progress and starts playback. Only then does it
 * create the handler and progress task that onResume posts. The playing flag follows whether the
 * player runs. Dragging the seek bar pauses playback and leaves it paused after the jump. The
 * player is released in onDestroy.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.io.File;
import java.io.InputStream;

public class PlayRecordingActivity extends BaseActivity {
    private final String tag = "PlayRecordingActivity";
    private Context context;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ImageView pauseImage;
    private TextView timeText;
    private ImageView earphoneImage;
    Handler handler;
    Runnable progressRunnable;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private final String wakeLockTag = "VideoLock";
    /**
     * Whole seconds, truncated from the player's milliseconds. Also used as the seek bar maximum.
     */
    private int durationSeconds;
    /**
     * Not private, so other classes in the package, such as the progress task, can reach them.
     */
    int elapsedSeconds, remainingSeconds;
    private String path = "";
    /**
     * Becomes true only in setupProgress. When the file is missing it stays false, so onPause
     * never touches the player that was never created.
     */
    boolean playing = false;
    private String durationText = "";
    boolean seeking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_recording);
        try {
            // Keeps the screen on while this window is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            context = this;
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = this.powerManager.newWakeLock(26, wakeLockTag);

            Intent intent = this.getIntent();
            path = intent.getStringExtra("path");
            // A null path makes new File throw inside fileExists. That exception is caught there
            // and false comes back, so the missing-file branch runs.
            if(!fileExists()) {
                showToast(getString(R.string.recording_no_recording));
                // finish does not end onCreate early or create the handler, so handler stays null.
                // The resulting exception in onResume is caught there.
                finish();
            }
            else {
                mediaPlayer = new MediaPlayer();
                initTitleBar();
                initViews();
                // prepareMedia must come before setupProgress because it fills durationSeconds.
                // initViews must also come first, because setupProgress writes to seekBar and
                // timeText.
                prepareMedia();
                setupProgress();
                mediaPlayer.start();
                // The handler and task exist only after playback starts. The progress task is
                // first posted in onResume.
                initHandler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean fileExists() {
        boolean result = false;
        try {
            result = (new File(path)).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initTitleBar() {
        try {
            ImageButton leftButton, rightButton, previousButton, nextButton;
            TextView titleView;

            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleView = (TextView) findViewById(R.id.title_title);

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.recording_title));

            InputStream inputStream = context.getResources().openRawResource(R.raw.back_button);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            leftButton.setImageBitmap(bitmap);
            inputStream.close();
            leftButton.setOnClickListener(new PlayRecordingCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        try {
            earphoneImage = (ImageView) findViewById(R.id.recordingEarphoneImage);
            pauseImage = (ImageView) findViewById(R.id.recordingPauseImage);
            seekBar = (SeekBar) findViewById(R.id.recordingSeekBar);
            timeText = (TextView) findViewById(R.id.recordingTimeText);
            seekBar.setOnSeekBarChangeListener(new SeekBarListener());

            AppUtils.displayDrawableImage(earphoneImage, R.drawable.recording_image, false);
            pauseImage.setOnClickListener(new PlayRecordingToggleListener(this));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the playing flag, the player and the toggle icon in step. The play icon means playback
     * is paused.
     */
    final void pausePlayback(){
        playing = false;
        mediaPlayer.pause();
        AppUtils.displayDrawableImage(pauseImage, R.drawable.recording_play, false);
    }

    /**
     * The reverse of pausePlayback: it sets the flag, resumes the player and shows the pause icon.
     */
    final void startPlayback(){
        playing = true;
        mediaPlayer.start();
        AppUtils.displayDrawableImage(pauseImage, R.drawable.recording_pause, false);
    }

    private void prepareMedia() {
        try {
            //set the path of file
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            // Integer division truncates, so 125400 ms gives 125 seconds.
            durationSeconds = mediaPlayer.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void setupProgress() {
        try {
            playing = true;
            elapsedSeconds = 0;
            remainingSeconds = durationSeconds;
            seekBar.setMax(durationSeconds);
            seekBar.setProgress(0);
            // For 125 seconds this builds "/2:05". Minutes are not padded, so 600 seconds gives
            // "/10:00".
            durationText = "/" + durationSeconds / 60 + ":" + formatTime(durationSeconds % 60);
            AppUtils.displayDrawableImage(pauseImage, R.drawable.recording_pause, false);
            updateTime(elapsedSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes elapsed seconds. For 65 with durationText "/2:05", the label reads "1:05/2:05".
     */
    final void updateTime(int time) {
        String remainingString = (time / 60) + ":" + formatTime(time % 60);
        timeText.setText(remainingString + durationText);
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives "07" while 42 stays "42".
     */
    private String formatTime(int time) {
        if(time < 10)
            return "0" + time;
        else
            return "" + time;
    }

    private void initHandler() {
        try {
            //Create a handler and the task that updates the progress
            handler = new Handler();
            progressRunnable = new PlayRecordingProgressTask(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            // Back finishes the screen and returns false without passing the key to the
            // superclass.
            finish();
        }else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(tag);
        try {
            // handler is null when onCreate took the missing-file path, and the exception is
            // caught below.
            handler.post(progressRunnable);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(tag);
        // Does the same as pausePlayback, but only when playing, so a paused player is not paused
        // a second time.
        if(playing){
            playing = false;
            mediaPlayer.pause();
            AppUtils.displayDrawableImage(pauseImage, R.drawable.recording_play, false);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Releasing frees the player's native resources, and the null check covers the case
            // where no player was created.
            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it works directly on the activity's player, flags and counters.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Positions during the drag are ignored, and only the position at release is applied.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The seeking flag makes a repeated touch-start pause only once per drag.
            if(!seeking){
                seeking = true;
                pausePlayback();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if(seeking) {
                    // The position is a fraction of the bar applied to the duration in
                    // milliseconds. With max 125 and progress 50, 0.4 × 125400 gives 50160 ms.
                    // When max is 0, 0/0 is NaN and the int cast gives 0.
                    double percent = (double) seekBar.getProgress() / seekBar.getMax();
                    int position = (int) (percent * mediaPlayer.getDuration());
                    mediaPlayer.seekTo(position);
                    // Elapsed time is truncated to whole seconds, so 50160 ms gives 50.
                    elapsedSeconds = position / 1000;
                    remainingSeconds = durationSeconds - elapsedSeconds;
                    updateTime(elapsedSeconds);
                    seeking = false;
                    // Pausing again after the jump leaves playback stopped, so the user must tap
                    // the toggle to resume.
                    pausePlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
