/*
 * Second step of phone registration. It shows the number passed from the previous screen, lets the
 * user resend a captcha or submit the one received, and opens RegisterSecretActivity once the
 * server accepts it. Requests run on plain threads started with runnables given the activity, and
 * JSON replies are handled in onCaptchaSent and onCaptchaVerified. A resend countdown works by
 * countdownHandler posting countdownTask. Its remaining seconds are rebuilt on each onResume from
 * the send time saved in shared preferences, so it carries on when the user leaves and returns.
 * The back key shows an exit dialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class RegisterCaptchaActivity extends BaseActivity {
	private final String logTag = "RegisterCaptchaActivity";
	
	/**
	 * Phone number from the launching intent. It is shown after the explanation text and forwarded
	 * to RegisterSecretActivity.
	 */
	String phone = "";
	
	private TextView explainView;//描述文字
	private EditText captchaInput;//验证码输入框
	Button resendButton;//重发按钮
	private Button nextButton;//下一步按钮

    //倒计时控件
	Handler countdownHandler;
	private Runnable countdownTask;
	/**
	 * Seconds left on the resend countdown: 61 after a send, or the remainder plus one when set in
	 * onResume.
	 */
	int countdown = 0;

	Handler handler = new CaptchaSendHandler(this);
	Handler resultHandler = new CaptchaResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_captcha);
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		
		initTitleBar();//标题栏
		initViews();
	}
	
	//标题栏
	private void initTitleBar() {
		try {
			ImageButton backButton = (ImageButton) findViewById(R.id.title_btn_left);
			ImageButton rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
			ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);;
			TextView titleView = (TextView) findViewById(R.id.title_title);
			
			backButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);;
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.register_captcha_title));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			Bitmap  bmp = BitmapFactory.decodeStream(is);
			backButton.setImageBitmap(bmp);
			is.close();
			backButton.setOnClickListener(new CaptchaBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void initViews(){
		explainView = (TextView) findViewById(R.id.registerCaptchaExplain);//描述文字
		captchaInput = (EditText) findViewById(R.id.registerCaptchaEdit);//验证码输入框
		resendButton = (Button) findViewById(R.id.registerGetCaptchaResend);//重发
		nextButton = (Button) findViewById(R.id.registerCaptchaNextStep);//下一步
		resendButton.setOnClickListener(new CaptchaResendClickListener(this));//重发按钮点击事件
		nextButton.setOnClickListener(new CaptchaSubmitClickListener(this));//下一步按钮点击事件

		explainView.setText(getString(R.string.register_captcha_explain1) + phone);//描述文字
	}

    //重新请求验证码
	final void requestResend(){
		// Starts a new thread on each call.
		new Thread(new GetCaptchaRunnable(this)).start();//请求验证码 此处是重新发送
	}

    //处理新发收到的验证码信息
	final void onCaptchaSent(String msg){
 		try {
		    JSONObject jObject = new JSONObject(msg);
		    if(jObject.getString("result").equals(AppConstants.OK_STATUS)){
		    	//请求正常
		    	JSONObject jData = jObject.getJSONObject("data");
		    	String vcidString = jData.getString("vcid");
		    	// Overwrites the vcid and send time under the same keys RegisterPhoneActivity
		    	// writes, so onResume measures from the latest send.
		    	SharedPrefsHelper.saveString(context, "vcidString", vcidString);//保存vcid

                //保存当前系统时间
                long currentTime = System.currentTimeMillis();
                SharedPrefsHelper.saveString(context, "lastTime_GetCaptcha", currentTime+"");//获取验证码的时间

                // 61 matches the extra second onResume adds. countdownHandler must already exist
                // here, and onResume makes sure of that by calling initCountdown.
                countdown = 61;
                countdownHandler.post(countdownTask);
		    }
		    else{
		    	int errcode = jObject.getInt("errcode");
			    String errmsg = jObject.getString("errmsg");
			    AppUtils.showErrorByCode(context, errcode, errmsg);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
  	}

    //调用后台接口验证
	final void verifyCaptcha(){
		String captcha = captchaInput.getText().toString();
		// Empty input is stopped here with no request; anything else is checked on a new thread.
		if(captcha.equals("")){
			Toast.makeText(context, getString(R.string.toast_please_input_captcha), Toast.LENGTH_SHORT).show();
		}
		else{
			new Thread(new CheckCaptchaRunnable(this, captcha)).start();//验证验证码
		}
	}

    //验证完成
	final void onCaptchaVerified(String msg){
		try {
		    JSONObject jObject = new JSONObject(msg);
		    if(jObject.getString("result").equals(AppConstants.OK_STATUS)){
		    	//请求正常
		    	showToast(getString(R.string.toast_verify_captcha_succeed));
			    // This screen is not finished, so going back from the next screen returns here.
			    Intent intent = new Intent(context, RegisterSecretActivity.class);
			    intent.putExtra("phone", phone);
		    	startActivity(intent);
		    }
		    else{
		    	int errcode = jObject.getInt("errcode");
			    String errmsg = jObject.getString("errmsg");
			    AppUtils.showErrorByCode(context, errcode, errmsg);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //初始化倒计时 以及对按钮设置和控制
	private void initCountdown(){
		// Called on every onResume, so each resume gets a new Handler and runnable. onPause
		// removes only the task held at that moment, which is the one posted since the last
		// resume.
		countdownHandler = new Handler();
	    countdownTask = new CaptchaCountdownRunnable(this);//重发按钮倒计时任务
	}
		
	@Override
    protected void onResume() {
		super.onResume();
        //友盟
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(logTag);

		ActivityHolder.registerCaptchaActivity = this;
        try {
            //获得重发请求时间，计算是否在60秒内
            initCountdown();
            // The default "0" gives a very large difference, so no countdown starts when nothing
            // has been sent yet.
            long lastTime = Long.parseLong(SharedPrefsHelper.getString(this, "lastTime_GetCaptcha", "0"));
            long timeDiff = (System.currentTimeMillis() - lastTime) / 1000;//秒差
            // Example: a send 15 seconds ago gives timeDiff 15, so countdown is 45 plus one, 46. A
            // negative difference from a clock set back, or 60 seconds or more, starts nothing.
            if(timeDiff < 60 && timeDiff >= 0){
                //刚返回验证码重发页面
                countdown = (int) (60 - timeDiff);
                countdown ++;//多补一秒
                countdownHandler.post(countdownTask);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	@Override
    protected void onPause(){
        super.onPause();
        //友盟
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(logTag);

        // Stops the countdown while the screen is hidden; onResume recomputes it from the saved
        // time.
        countdownHandler.removeCallbacks(countdownTask);
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ActivityHolder.registerCaptchaActivity = null;
    }

    //显示AlertDialog 询问用户是否退出注册确认页面
	final void showExitDialog(){
		// The confirm text goes on the negative button and the cancel text on the positive one,
		// each with its own listener given the activity.
		AlertDialog.Builder ExitDialog=new AlertDialog.Builder(context);
		ExitDialog.setTitle(getString(R.string.register_captcha_alert_title));
		ExitDialog.setMessage(getString(R.string.register_captcha_alert_msg));
		ExitDialog.setNegativeButton(getString(R.string.register_captcha_alert_sure), new DialogFinishClickListener(this));
		ExitDialog.setPositiveButton(getString(R.string.register_captcha_alert_cancel), new DialogDismissClickListener(this));
		ExitDialog.show();
	}

    //按返回无法退出 弹出dialog
    //This method is called when a key is pressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果点击的是回退键
        if(keyCode == KeyEvent.KEYCODE_BACK)
            showExitDialog();
        // For the back key the dialog is shown, super.onKeyDown is skipped and false is returned.
        // Other keys keep the default handling.
        return ((keyCode == KeyEvent.KEYCODE_BACK) ? false : super.onKeyDown(keyCode, event));
    } 

	final void showToast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
