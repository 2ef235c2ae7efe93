/*
 * First step of phone registration. It checks the entered number and requests a captcha for it on
 * a background thread. On a successful reply it stores the returned vcid and the send time, then
 * opens RegisterCaptchaActivity with the number. The send time saved under lastTime_GetCaptcha is
 * what RegisterCaptchaActivity reads to restart its resend countdown. The activity places itself
 * in ActivityHolder from onResume and clears that reference in onDestroy.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class RegisterPhoneActivity extends BaseActivity {
	private final String logTag = "RegisterPhoneActivity";
	
	/**
	 * Set from the input in requestCaptcha and forwarded as the phone extra in onCaptchaSent.
	 */
	String phone = "";

	Handler handler = new RegisterPhoneHandler(this);

	private EditText phoneInput;
	private Button captchaButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
		
		initTitleBar();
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
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.register_phone_title));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			Bitmap  bmp = BitmapFactory.decodeStream(is);
			backButton.setImageBitmap(bmp);
			is.close();
			backButton.setOnClickListener(new RegisterPhoneBackClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void initViews(){
		phoneInput = (EditText) findViewById(R.id.registerPhoneNumEdit);//号码输入框
		captchaButton = (Button) findViewById(R.id.registerPhoneGetCaptcha);//获取验证码按钮
		//手机图标
		ImageView phoneImage = (ImageView) findViewById(R.id.registerPhoneImage);
		AppUtils.displayDrawableImage(phoneImage, R.drawable.register_phone_icon, false);
		captchaButton.setOnClickListener(new RegisterPhoneClickListener(this));//获取验证码点击事件
	}

    //开始发送请求发送验证码的请求
	final void requestCaptcha(){
		// Stored in the field before the thread starts, so onCaptchaSent forwards the same number
		// that was checked here.
		phone = phoneInput.getText().toString();
		if(phone.equals("")){
			Toast.makeText(RegisterPhoneActivity.this, getString(R.string.please_input_phone_num), Toast.LENGTH_SHORT).show();//请输入手机号码
		}
		else if(phone.length() != 11){
			Toast.makeText(RegisterPhoneActivity.this, getString(R.string.toast_wrong_phone_num_reinput), Toast.LENGTH_SHORT).show();
		}
		else {
			com.umeng.a.g.b(context, "ClickCAPTCHA1");
			// Starts a new thread for each valid tap.
			new Thread(new RegisterPhoneCaptchaTask(this)).start();//请求验证码
		}
	}

    //请求验证码接口返回结果
	final void onCaptchaSent(String msg){
		try {
		    JSONObject jObject = new JSONObject(msg);
		    if(jObject.getString("result").equals(AppConstants.OK_STATUS)){
		    	//请求正常
		    	JSONObject jData = jObject.getJSONObject("data");
		    	String vcidString = jData.getString("vcid");
		    	// Uses the same keys RegisterCaptchaActivity reads. Saving the time before
		    	// starting that screen lets its onResume begin the countdown straight away.
		    	SharedPrefsHelper.saveString(context, "vcidString", vcidString);//保存vcid

                //保存当前系统时间
                long currentTime = System.currentTimeMillis();
                SharedPrefsHelper.saveString(context, "lastTime_GetCaptcha", currentTime+"");//获取验证码的时间

                Toast.makeText(context, getString(R.string.toast_send_succeed), Toast.LENGTH_SHORT).show();//发送成功
			    Intent intent = new Intent(context, RegisterCaptchaActivity.class);
			    intent.putExtra("phone", phone);
		    	startActivity(intent);//跳到验证验证码页面
		    }
		    else{
		    	int errcode = jObject.getInt("errcode");
			    String errmsg = jObject.getString("errmsg");
			    AppUtils.showErrorByCode(context, errcode, errmsg);
		    }
		} catch (Exception e) {
			// A reply that cannot be parsed, or that lacks a key, ends up here and shows the
			// no-network toast, unlike the server-error branch above.
			e.printStackTrace();
			Toast.makeText(context, getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();//请求失败
		}
	}

	@Override
    protected void onResume() {
		super.onResume();
        //友盟
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(logTag);
		// Set on every resume and cleared only in onDestroy, so the reference stays in place while
		// the activity is paused.
		ActivityHolder.registerPhoneActivity = this;
	}
	
	@Override
    protected void onPause() {
		super.onPause();
        //友盟
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(logTag);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.registerPhoneActivity = null;
    }
}
