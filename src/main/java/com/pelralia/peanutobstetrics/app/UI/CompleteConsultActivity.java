/*
 * Shows the summary of a finished phone consultation named by the orderId extra, with options to
 * evaluate, complain, call again and fetch or play the call recording. Each resume calls
 * requestConsultInfo, which shows the loading panel and starts CompleteConsultDataRunnable on a
 * new thread. parseConsultInfo reads the JSON reply into the order fields and switches to the
 * content panel or the no-net panel, and updateViews copies those fields into the widgets and
 * picks click listeners. The recording area depends on whether a file exists at localRecordPath,
 * and onDownloadRecordClick hands the download to CompleteConsultLoadRunnable on another thread.
 * sendMessage lets any thread post status codes to uiHandler.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.NoMediaFileManager;
import com.pelralia.peanutobstetrics.app.Util.RoundProgressBar;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Package-private fields and final methods are reachable from the listener, runnable and handler
 * classes that take this activity in their constructors.
 */
public class CompleteConsultActivity extends BaseActivity {

    private final String logTag = CompleteConsultActivity.class
            .getSimpleName();
    TextView titleText, titleRightText;
    LinearLayout noNetBack, loadingBack, doctorAdviceBack, downloadRecordingBack, playRecordingBack, downloadingBack;
    private Button goToEvaluateButton, continueCallButton;
    private TextView callTimeText, callDurationText, costAmountText, completeText;
    RoundProgressBar downloadingProgress;
    private ImageView doctorAdviceImage;
    ScrollView completeBack;
    ImageButton titleLeftButton;
    // 订单详情信息相关变量
    String orderId = "";
    /**
     * Both hold milliseconds once parseConsultInfo has multiplied the server's second values by
     * 1000; callStartTime is the value updateViews formats as the call time.
     */
    private long orderTime = 0, callStartTime = 0;
    /**
     * Call length in seconds; updateViews splits it into minutes and seconds.
     */
    int callDuration = 0;
    double actualCost = 0;
    int status = 0;
    String recordingUrl = "http://files.example/resource/tmp/scg.mp3";
    private String desc = "";
    /**
     * Read by updateViews: appraised hides the evaluate button, and complained takes precedence
     * over complainEnabled for the title-bar right text.
     */
    private boolean appraised = false, complained = false, complainEnabled = false;

    /**
     * Built once in onCreate by initRecordPath and checked by isRecordFileExists.
     */
    String localRecordPath = "";
    /**
     * Stays false unless the reply carries audio_ready set to true; it decides which listener the
     * download panel gets.
     */
    private boolean audioReady = false;
    // 文本建议
    String audioTextUrl = "";
    private boolean audioTextExist = false;
    /**
     * Both handlers are created when the activity object is constructed; sendMessage posts only to
     * uiHandler.
     */
    Handler downloadHandler = new CompleteConsultDataHandler(this);
    private Handler uiHandler = new CompleteConsultDownloadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_consult);
        // Static reference that onDestroy clears again.
        ActivityHolder.completeConsultActivity=this;
        AppUtils.finishActivitiesByType(3);
        Intent intent = this.getIntent();
        orderId = intent.getStringExtra("orderId");

        // Must run after orderId is read and before initContentViews, whose isRecordFileExists
        // check reads the path built here.
        initRecordPath();
        initTitleBar();
        // These must run before onResume, because requestConsultInfo toggles loadingBack,
        // noNetBack and completeBack, which are set up here.
        initNoNetLayout();
        initContentViews();
    }

    private void initRecordPath() {
        // Example: orderId "A1" gives BASE_DIR_PATH + DEVICE_ID + RECORDING_PATH + "/A1.2"; a null
        // orderId gives a name ending in null.2.
        localRecordPath = AppConstants.BASE_DIR_PATH + AppConstants.DEVICE_ID
                + AppConstants.RECORDING_PATH + "/" + orderId + ".2";
    }
    /**
     * Any exception while checking is printed and reported as false, so the download panel is
     * shown instead of the play panel.
     */
    final boolean isRecordFileExists() {
        boolean exists = false;
        try {
            File file = new File(localRecordPath);
            exists = file.exists();
        } catch (Exception e) {
            e.printStackTrace(); 
        }
        return exists;
    }

    private void initTitleBar() {
        try {
            titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
            titleRightText = (TextView) findViewById(R.id.title_btn_right);
            titleText = (TextView) findViewById(R.id.title_title);
            titleLeftButton.setVisibility(View.VISIBLE);
            titleRightText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            String titleBarTitle = getString(R.string.complete_consult_title);
            titleText.setText(titleBarTitle);
            // The back arrow is decoded from a raw resource and the stream is closed afterwards;
            // any exception in this method is printed and skips the rest of the title-bar setup.
            InputStream leftIS = getResources().openRawResource(
                    R.raw.back_button);
            titleLeftButton.setImageBitmap(BitmapFactory
                    .decodeStream(leftIS));
            leftIS.close();
            titleLeftButton.setOnClickListener(new CompleteConsultRetryClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both status panels start hidden; requestConsultInfo and parseConsultInfo later decide which
     * one is visible.
     */
    private void initNoNetLayout() {
        try {
            noNetBack = (LinearLayout) findViewById(R.id.completeNoNetBack);
            loadingBack = (LinearLayout) findViewById(R.id.completeLoadingBack);
            ImageView noNetImage = (ImageView) findViewById(R.id.completeNoNetImage);
            ImageView loadingImage = (ImageView) findViewById(R.id.completeLoadingImage);
            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image,
                    false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image,
                    false);
            noNetBack.setVisibility(View.GONE);
            loadingBack.setVisibility(View.GONE);
            // 点击重新加载订单信息
            noNetImage.setOnClickListener(new CompleteConsultActionClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the same path as onResume: shows only the loading panel and fetches again on a new
     * thread.
     */
    final void reloadConsultInfo() {
        requestConsultInfo();
    }

    private void initContentViews() {
        try {
            ImageView greenPhoneIcon = (ImageView) findViewById(R.id.completeGreenPhoneIcon);
            callTimeText = (TextView) findViewById(R.id.completeCallTimeText);
            callDurationText = (TextView) findViewById(R.id.completeCallDurationText);
            costAmountText = (TextView) findViewById(R.id.completeCostAmountText);
            goToEvaluateButton = (Button) findViewById(R.id.completeGoToEvaluateButton);
            continueCallButton = (Button) findViewById(R.id.completeContinueCallButton);
            completeBack = (ScrollView) findViewById(R.id.completeCompleteConsultBack);
            completeText = (TextView) findViewById(R.id.completeCompleteConsultText);
            RoundProgressBar downloadRecordingRound = (RoundProgressBar) findViewById(R.id.completeDownloadRecordingRound);
            RoundProgressBar playRecordingRound = (RoundProgressBar) findViewById(R.id.completePlayRecordingRound);
            downloadingProgress = (RoundProgressBar) findViewById(R.id.completeDownloadingProgress);
            downloadRecordingBack = (LinearLayout) findViewById(R.id.completeDownloadRecordingBack);
            playRecordingBack = (LinearLayout) findViewById(R.id.completePlayRecordingBack);
            downloadingBack = (LinearLayout) findViewById(R.id.completeDownloadingBack);
            doctorAdviceBack = (LinearLayout) findViewById(R.id.completeDoctorAdviceBack);
            doctorAdviceImage = (ImageView) findViewById(R.id.completeDoctorAdviceImage);
            // 判断是否存在录音文件，如果存在则下面显示播放录音
            if (isRecordFileExists()) {
                playRecordingBack.setVisibility(View.VISIBLE);
                // downloadingBack stays hidden in both cases; only onDownloadRecordClick shows it.
                downloadingBack.setVisibility(View.GONE);
                downloadRecordingBack.setVisibility(View.GONE);
            } else {
                playRecordingBack.setVisibility(View.GONE);
                downloadingBack.setVisibility(View.GONE);
                downloadRecordingBack.setVisibility(View.VISIBLE);
            }
            playRecordingBack.setOnClickListener(new CompleteConsultPlayRecordingClickListener(this));

            // These are the initial listeners; updateViews replaces the download panel's listener
            // once audio_ready is known.
            downloadRecordingBack.setOnClickListener(new CompleteConsultReloadClickListener(this));

            AppUtils.displayDrawableImage(greenPhoneIcon,
                    R.drawable.phone_red, false);
            AppUtils.displayDrawableImage(doctorAdviceImage,
                    R.drawable.complete_doctor_advice, false);
            goToEvaluateButton.setOnClickListener(new CompleteConsultShareClickListener(this));
            // updateViews later gives continueCallButton a CompleteConsultRedialClickListener,
            // replacing this one.
            continueCallButton.setOnClickListener(new CompleteConsultRetryDownloadClickListener(this));
            // The content stays hidden until a successful reply reaches parseConsultInfo.
            completeBack.setVisibility(View.GONE);
            // 初始化完成下载进度、播放文件进度
            downloadRecordingRound.setState(-1);
            downloadingProgress.setState(0);
            playRecordingRound.setState(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//点击下载
    final void onDownloadRecordClick() {
        com.umeng.a.g.b(context, "ClickDownloadRecord");
        // Only the downloading panel stays visible while CompleteConsultLoadRunnable runs on its
        // own thread, off the UI thread.
        playRecordingBack.setVisibility(View.GONE);
        downloadingBack.setVisibility(View.VISIBLE);
        downloadRecordingBack.setVisibility(View.GONE);

        new Thread(new CompleteConsultLoadRunnable(this)).start();

    }

   final void goToEvaluate() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Channel", getString(R.string.event_consult_succeed_page));
        com.umeng.a.g.a(context, "ClickAssess", map);
        // When this screen returns to the foreground after EvaluateActivity, onResume requests the
        // consult info again.
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("fromWhere", "completeConsult");
        startActivity(intent);
    }

    final void noOp() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a("CompleteConsultActivity");
        ((MyApplication) getApplication()).setCurrentOrderId(orderId);
        // Runs on every resume, not only the first, so the summary is fetched again each time the
        // screen comes back.
        requestConsultInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b("CompleteConsultActivity");
        ((MyApplication) getApplication()).setCurrentOrderId("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.completeConsultActivity=null;
    }

    /**
     * Shows only the loading panel; parseConsultInfo later replaces it with the content panel or
     * the no-net panel.
     */
    private void requestConsultInfo() {
        loadingBack.setVisibility(View.VISIBLE);
        noNetBack.setVisibility(View.GONE);
        completeBack.setVisibility(View.GONE);
        new Thread(new CompleteConsultDataRunnable(this)).start();
    }

    final void parseConsultInfo(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // Fields read with get* are required. A missing one throws a JSONException, which
            // skips updateViews and shows the no-net view.
            if (jsonResult.getString("result").equals(AppConstants.OK_STATUS)) {
                // The panels switch before the fields are read, so if a later required field is
                // missing the catch block switches back to the no-net panel.
                loadingBack.setVisibility(View.GONE);
                noNetBack.setVisibility(View.GONE);
                completeBack.setVisibility(View.VISIBLE);

                JSONObject consultInfo = jsonResult.getJSONObject("data")
                        .getJSONObject("consultinfo");
                // Server times are in seconds: for example 1500000000 becomes 1500000000000 ms for
                // Date.
                orderTime = consultInfo.getLong("timestamp") * 1000;
                callStartTime = consultInfo.getLong("callstart") * 1000;
                callDuration = consultInfo.getInt("calldur");
                actualCost = consultInfo.getDouble("actcost");
                status = consultInfo.getInt("status");

                desc = consultInfo.getString("desc");
                appraised = consultInfo.getBoolean("appraised");
                complained = consultInfo.getBoolean("complained");
                complainEnabled = consultInfo.getBoolean("complain_enabled");
                // Optional fields are reset to false or empty when absent, instead of keeping
                // values from an earlier reply.
                if (consultInfo.has("audio_ready"))
                    audioReady = consultInfo.getBoolean("audio_ready");
                else
                    audioReady = false;
                audioTextExist=consultInfo.has("audio_text_exist") ? consultInfo
                        .getBoolean("audio_text_exist") : false;
                if (consultInfo.has("audio_text_url"))
                    audioTextUrl = consultInfo.getString("audio_text_url");
                else
                    audioTextUrl = "";
                updateViews();
            } else {
                // A non-OK result shows the no-net panel and reports errcode and errmsg through
                // AppUtils.showErrorByCode; both keys are required, otherwise the catch makes the
                // same panel change.
                loadingBack.setVisibility(View.GONE);
                noNetBack.setVisibility(View.VISIBLE);
                completeBack.setVisibility(View.GONE);

                int errorCode = jsonResult.getInt("errcode");
                String errMessage = jsonResult.getString("errmsg");
                AppUtils.showErrorByCode(context, errorCode, errMessage);
            }
        } catch (Exception e) {
            // Any parse failure, including malformed JSON, ends with only the no-net panel
            // visible.
            e.printStackTrace();
            loadingBack.setVisibility(View.GONE);
            noNetBack.setVisibility(View.VISIBLE);
            completeBack.setVisibility(View.GONE);
        }
    }

    private void updateViews() {
        try {
            // callStartTime is in milliseconds and is formatted in the device's default time zone.
            Date dateOrder = new Date(callStartTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String callTime = sdf.format(dateOrder);
            callTimeText.setText(callTime);
            // Example: 125 s gives "2" plus the minute unit and "5" plus the second unit; 120 s
            // gives only the minute part; 0 s leaves the string empty, so it falls through to "0"
            // plus the second unit.
            int callDurationMinute = callDuration / 60;
            int callDurationSecond = callDuration % 60;
            String callDurationStr = "";
            if (callDurationMinute > 0)
                callDurationStr += callDurationMinute
                        + getString(R.string.unit_minute);
            if (callDurationSecond > 0)
                callDurationStr += callDurationSecond
                        + getString(R.string.unit_second);
            if (callDurationStr.equals(""))
                callDurationStr = "0" + getString(R.string.unit_second);
            callDurationText.setText(callDurationStr);
            // The cost passes through AppUtils.roundTo2Decimals, then trimTrailingZeros on its
            // string form, and gets the money unit appended.
            costAmountText
                    .setText(AppUtils.trimTrailingZeros(""
                            + AppUtils.roundTo2Decimals(actualCost))
                            + getString(R.string.unit_money));

            // An empty desc keeps whatever text completeText already shows.
            if (!desc.equals(""))
                completeText.setText(desc);
            continueCallButton.setText(getString(R.string.complete_continue_call));

            // Each refresh installs a new listener, replacing the one set in initContentViews.
            continueCallButton.setOnClickListener(new CompleteConsultRedialClickListener(this));
            // 设置颜色状态
            if (appraised) {
                // Once appraised, the evaluate button is hidden and continue-call uses the filled
                // red style with white text; otherwise continue-call is hollow and sits beside the
                // evaluate button.
                goToEvaluateButton.setVisibility(View.GONE);
                continueCallButton.setBackgroundResource(R.drawable.fillet_btn_red_12px);
                continueCallButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                goToEvaluateButton.setVisibility(View.VISIBLE);
                continueCallButton.setBackgroundResource(R.drawable.hollow_btn_red_12px);
                continueCallButton.setTextColor(getResources().getColor(R.color.title_bar_back));
            }

            // complained wins over complainEnabled; with neither, the right text is made
            // INVISIBLE, so it still takes layout space, and its click listener is removed.
            if (complained) {
                titleRightText.setText(getString(R.string.complete_complain_progress));
                titleRightText.setOnClickListener(new ComplainProgressOpenClickListener(this));
            } else if (complainEnabled) {
                titleRightText.setText(getString(R.string.complete_go_to_complain));
                titleRightText.setOnClickListener(new CompleteConsultComplainClickListener(this));
            } else {
                titleRightText.setVisibility(View.INVISIBLE);
                titleRightText.setOnClickListener(null);
            }

            // The listener chosen here replaces the one from initContentViews, so taps before the
            // first reply and taps after it can behave differently.
            if (audioReady)
                downloadRecordingBack.setOnClickListener(new CompleteConsultRefreshClickListener(this));
            else
                downloadRecordingBack.setOnClickListener(new CompleteConsultNotReadyClickListener(this));
            if (audioTextExist && !audioTextUrl.equals("")) {
                doctorAdviceBack.setVisibility(View.VISIBLE);
                doctorAdviceBack.setOnClickListener(new DoctorAdviceClickListener(this));
            } else
                doctorAdviceBack.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCallExpired() { // 10分钟内有效
        return (System.currentTimeMillis() - (callStartTime + callDuration * 1000)) >= (10 * 60 * 1000);
    }

    final void goBack() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Channel", getString(R.string.event_order_succeed));
        com.umeng.a.g.a(context, "ClickDetailsBack", map);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to goBack, which finishes the activity, instead of the default back
        // handling; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The directory and name are joined with a slash, and the file is deleted only if
     * NoMediaFileManager reports that it exists; any exception is printed and swallowed.
     */
    final void deleteFile(String fileUrl, String fileName) {
    	try {
    		NoMediaFileManager fileManager = new NoMediaFileManager();
            if (fileManager.isExisting(fileUrl + "/" + fileName))
                fileManager.deleteFile(fileUrl + "/" + fileName);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * Callable from any thread: status becomes Message.what and msg becomes arg1, and a new
     * Message is built for each call before it is posted to uiHandler.
     */
    public void sendMessage(int status, int msg) {
        try {
            Message message = new Message();
            message.what = status;
            message.arg1 = msg;
            uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
