/*
 * Lets the user bind a phone number to the account. The typed number and captcha are checked
 * locally, the network calls run as CaptchaFetchTask and BindPhoneTask on new threads, and their
 * JSON replies are parsed in handleCaptchaResponse and handleBindResponse. A successful captcha
 * request stores the returned vcid and the request time in shared preferences, then starts a
 * countdown by posting BindMobileCountdownTask to countdownHandler. onResume recomputes the
 * remaining seconds from that stored time, so the countdown carries on after the screen comes
 * back. The back key opens a confirmation dialog instead of closing the screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity {
    Context appContext;
    ImageButton leftButton, rightButton, previousButton, nextButton;
    TextView titleText;
    private EditText phoneInput;
    private EditText captchaInput;
    private Button nextStepButton;
    Button getCaptchaButton;

    /**
     * Last values read from the inputs. They are kept in fields so handleBindResponse can store
     * the submitted number after the worker thread replies.
     */
    String phoneNumber;
    String captchaCode;

    Handler countdownHandler;
    private Runnable countdownRunnable;

    private final String TAG = "BindMobileActivity";

    /**
     * Countdown start value, set just before countdownRunnable is posted. It is 61 after a fresh
     * request, or is recomputed in onResume; 0 means no countdown was started here.
     */
    int countdownSeconds = 0;

    /**
     * These are built during field initialisation, before onCreate, so both exist before any
     * worker thread is started.
     */
    Handler captchaHandler = new BindMobileCaptchaHandler(this);
    Handler bindHandler = new BindMobileHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        appContext = this;
        initTitleBar();
        initViews();
        // initHandlers must run before anything posts countdownRunnable. onResume always follows
        // onCreate, so countdownHandler is set by the time onResume reads it.
        initHandlers();
    }

    private void initTitleBar() {
        try {
            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleText = (TextView) findViewById(R.id.title_title);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);

            titleText.setText(getString(R.string.bind_mobile));

            // The back icon is decoded from a raw resource. Any failure in this block, such as a
            // missing view, is caught and printed, which leaves the title bar only partly set up.
            InputStream backButtonStream = getResources().openRawResource(R.raw.back_button);
            leftButton.setImageBitmap(BitmapFactory.decodeStream(backButtonStream));
            backButtonStream.close();

            leftButton.setOnClickListener(new CannotRegisterClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        phoneInput = (EditText)findViewById(R.id.bindEnterPhoneNum);
        captchaInput = (EditText)findViewById(R.id.bindEnterCaptcha);
        getCaptchaButton = (Button)findViewById(R.id.bindGetCaptcha);
        nextStepButton = (Button)findViewById(R.id.bindNextStepButton);

        getCaptchaButton.setOnClickListener(new BindMobileCaptchaClickListener(this));
        nextStepButton.setOnClickListener(new BindMobileSubmitClickListener(this));
    }

    final void requestCaptcha(){
        // Only two checks apply: the text is not empty and is exactly 11 characters long. For
        // example, a 10-character entry shows the wrong-number toast and no request starts.
        phoneNumber = phoneInput.getText().toString();
        if(phoneNumber.equals("")){
            showToast(getString(R.string.please_input_phone_num));
        }else {
            if(phoneNumber.length() != 11){
                showToast(getString(R.string.toast_wrong_phone_num));
            }else {
                new Thread(new CaptchaFetchTask(this)).start();
            }
        }
    }

    final void handleCaptchaResponse(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            String resultStatus = jsonObject.getString("result");
            if(resultStatus.equals(AppConstants.OK_STATUS)){
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String vcid = dataObject.getString("vcid");
                // The vcid is saved under "vcidString" so it outlives this response.
                SharedPrefsHelper.saveString(appContext, "vcidString", vcid);

                long currentTime = System.currentTimeMillis();
                // The request time is stored as a string of epoch milliseconds; onResume parses it
                // back to resume the countdown.
                SharedPrefsHelper.saveString(appContext, "lastTime_GetCaptcha", ""+currentTime);
                // The value is 61 rather than 60, which matches onResume, where one is added to
                // the remaining seconds.
                countdownSeconds = 61;
                countdownHandler.post(countdownRunnable);
            }else{
                // On a non-OK result, the code and message go to AppUtils.showErrorByCode. A
                // missing errcode or malformed JSON throws and is only printed, so the user sees
                // no message.
                int errCode = jsonObject.getInt("errcode");
                String errMsg = jsonObject.getString("errmsg");
                AppUtils.showErrorByCode(appContext, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initHandlers(){
        countdownHandler = new Handler();
        countdownRunnable = new BindMobileCountdownTask(this);
    }

    final void bindMobile(){
        phoneNumber = phoneInput.getText().toString();
        // Unlike requestCaptcha, this also needs a non-empty captcha. The captcha's format and
        // length are not checked.
        captchaCode = captchaInput.getText().toString();
        if(phoneNumber.equals("")){
            showToast(getString(R.string.please_input_phone_num));
        }else {
            if(phoneNumber.length() != 11){
                showToast(getString(R.string.toast_wrong_phone_num));
            }else {
                if(captchaCode.equals("")){
                    showToast(getString(R.string.toast_please_input_captcha));
                }else {
                    new Thread(new BindPhoneTask(this)).start();
                }
            }
        }
    }

    final void handleBindResponse(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            String resultStatus = jsonObject.getString("result");
            if(resultStatus.equals(AppConstants.OK_STATUS)){
                showToast(getString(R.string.bind_bind_successfully));
                // On success, the number is stored locally and passed to PersonalSettingActivity
                // before the screen closes.
                SharedPrefsHelper.saveString(appContext, "userInfo_Mobile", phoneNumber);
                PersonalSettingActivity.setMobile(phoneNumber);
                this.finish();
            }else{
                // A failed bind clears the stored mobile number to an empty string.
                SharedPrefsHelper.saveString(appContext, "userInfo_Mobile", "");
                int errCode = jsonObject.getInt("errcode");
                String errMsg = jsonObject.getString("errmsg");
                AppUtils.showErrorByCode(appContext, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    final void showToast(String msg){
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    final void showCannotRegisterDialog(){
        AlertDialog.Builder tipDialog = new AlertDialog.Builder(appContext);
        tipDialog.setTitle(getString(R.string.bind_can_not_regist_title));
        tipDialog.setMessage(getString(R.string.bind_can_not_regist_text));
        tipDialog.setPositiveButton(getString(R.string.bind_can_not_regist_sure), new BindMobileExitDialogListener(this));
        tipDialog.setNegativeButton(getString(R.string.bind_can_not_regist_cancle), new DismissDialogListener(this));
        tipDialog.show();
    }

    /**
     * 利用监听进行操作，按下返回键时，显示提示框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the default close is replaced by the
        // dialog. Every other key gets the normal handling.
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCannotRegisterDialog();
        }else{
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(TAG);

        try{
            // The default "0" is used when no request was stored. It gives a duration of decades,
            // so no countdown starts.
            String lastTimeStr = SharedPrefsHelper.getString(this, "lastTime_GetCaptcha", "0");
            long lastTimeMills = Long.parseLong(lastTimeStr);
            long currentTimeMills = System.currentTimeMillis();

            // Whole seconds since the last captcha request. The value is negative if the clock
            // moved back, and the >= 0 check rejects that. Example: 15 s elapsed gives 60 - 15 =
            // 45, then 46 after the increment, in line with the 61 used at request time.
            long duration = (currentTimeMills - lastTimeMills) / 1000;
            if(duration < 60 && duration >= 0){
                countdownSeconds = (int)(60 - duration);
                countdownSeconds ++;
                countdownHandler.post(countdownRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(TAG);
    }
}
