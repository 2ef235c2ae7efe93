/*
 * Collects a complaint text and a contact phone, lets the user toggle a refund request, checks the
 * input, and then sends the complaint on a background thread. The result comes back through
 * submitHandler to handleSubmitResult. On success, that method opens ComplainProgressActivity with
 * the same complaint id and closes this screen. onCreate decides once whether a customer-service
 * phone line is shown, and initViews reads that decision. Listener, runnable and handler helper
 * classes are built with this activity and reach its package-private final methods.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 投诉类
 * 
 */
public class ComplainActivity extends BaseActivity {
	/**
	 * Title-bar widgets. Only the left button and the title are made visible.
	 */
	ImageButton title_bar_previous_button, title_bar_nextbutton,
			title_bar_rightbutton, title_bar_leftbutton;
	TextView title_text;
	
    private final String TAG = "ComplainActivity";

    private EditText complainEditText;
    private EditText phoneEditText;
    private ImageView refundImage;
    private TextView refundText;
    private TextView customerServiceText;
    private Button submitButton;
    private LinearLayout refundLayout;

    private String complainText;
    String phone;

    String complainId;

    /**
     * Set only in onCreate, before initViews reads it to show or hide customerServiceText.
     */
    private boolean hasCustomerService = false;
    private String customerServicePhone = "";

    // 是否选择退款
    boolean refundSelected = false;
    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        MyApplication myApp = (MyApplication) this.getApplication();
        // The value is true only when server wait is on, the service status is not "0", and the
        // service phone is neither null nor empty. For example, status "1" with phone "" still
        // gives false.
        if (myApp.isUseServerWait()) {
            AppSession session = myApp.getConsultConfig();
            if (session.getServiceInfo().getServiceStatus().equals("0")) {
                hasCustomerService = false;
            } else {
                customerServicePhone = session.getServiceInfo().getServicePhone();
                if (customerServicePhone == null
                        || customerServicePhone.equals("")) {
                    hasCustomerService = false;
                } else {
                    hasCustomerService = true;
                }
            }
        } else {
            hasCustomerService = false;
        }

        // The "cstid" extra may be absent (null). It is passed on unchanged to the progress screen
        // after a successful submit.
        complainId = getIntent().getStringExtra("cstid");

        // Must run after the customer-service decision above, because initViews uses
        // hasCustomerService.
        initTitleBar();
        initViews();
    }
    
    private void initTitleBar() {
		// Any exception here, such as a missing view or resource, is printed, and the rest of the
		// title-bar setup is skipped.
		try {
			title_bar_leftbutton = (ImageButton) findViewById(R.id.title_btn_left);
			title_bar_rightbutton = (ImageButton) findViewById(R.id.title_btn_right);
			title_bar_previous_button = (ImageButton) findViewById(R.id.title_previous);
			title_bar_nextbutton = (ImageButton) findViewById(R.id.title_next);
			title_text = (TextView) findViewById(R.id.title_title);
			title_bar_leftbutton.setVisibility(View.VISIBLE);
			title_bar_rightbutton.setVisibility(View.INVISIBLE);
			title_bar_previous_button.setVisibility(View.INVISIBLE);
			title_bar_nextbutton.setVisibility(View.INVISIBLE);
			title_text.setVisibility(View.VISIBLE);
			title_text.setText(getString(R.string.complain_title));
			// The back-button image is decoded from a raw resource into a bitmap, and the stream
			// is closed once decoding returns.
			InputStream checkimg_is = getResources().openRawResource(
					R.raw.back_button);

			title_bar_leftbutton.setImageBitmap(BitmapFactory
					.decodeStream(checkimg_is));
			checkimg_is.close();
			title_bar_leftbutton.setOnClickListener(new ComplainSubmitClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 初始化视图
     */
    private void initViews() {
        try {
            complainEditText = (EditText) findViewById(R.id.complainComplainEditText);
            phoneEditText = (EditText) findViewById(R.id.complainConnectPhone);
            refundImage = (ImageView) findViewById(R.id.complainApplyRefundImage);
            refundText = (TextView) findViewById(R.id.complainApplyRefundText);
            customerServiceText = (TextView) findViewById(R.id.complainCustomerServiceText);
            submitButton = (Button) findViewById(R.id.complainSubmitButton);
            refundLayout = (LinearLayout) findViewById(R.id.complainApplyRefundBack);

            
            //选择退款的图片
            AppUtils.displayDrawableImage(refundImage,
                    R.drawable.recharge_unselect, false);

            complainEditText.setOnEditorActionListener(new ComplainEnterKeyListener(this));

            // Prefills the phone field with the mobile number saved under "userInfo_Mobile", or an
            // empty string if none is stored.
            phoneEditText
                    .setText(SharedPrefsHelper.getString(context, "userInfo_Mobile", ""));

            refundLayout.setOnClickListener(new ComplainOptionClickListener(this));
            submitButton.setOnClickListener(new ComplainCancelClickListener(this));

            // The shown text is the resource string with the service phone appended directly after
            // it.
            if (hasCustomerService) {
                customerServiceText.setVisibility(View.VISIBLE);
                customerServiceText
                        .setText(getString(R.string.complain_customer_service_text)
                                + customerServicePhone);
            } else {
                customerServiceText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //选择退款按钮时选择图片
    final void toggleRefund() {
        // Each call flips refundSelected and keeps the text colour and selection image in step
        // with it, so two calls restore the starting look.
        try {
            if (refundSelected) {
                refundSelected = false;
                refundText.setTextColor(getResources().getColor(
                        R.color.text_gray));
                AppUtils.displayDrawableImage(refundImage,
                        R.drawable.recharge_unselect, false);
            } else {
                refundSelected = true;
                refundText.setTextColor(getResources().getColor(
                        R.color.title_bar_back));
//              选择退款的时候选择退款的图片
                AppUtils.displayDrawableImage(refundImage,
                        R.drawable.recharge_select, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //投诉提交
    final void submitComplain() {

        // Kept in a field because buildReasonJson reads it later, after the worker thread starts.
        complainText = complainEditText.getText().toString();
        phone = phoneEditText.getText().toString();

        // The complaint needs at least 10 characters. For example, "too short" has 9 characters
        // and gets the toast, while any 10-character text passes.
        if (complainText.equals("") || complainText.length() < 10) {
            showToast(getString(R.string.complain_text_more_than_ten));
        } else {
            if (phone.equals("")) {
                showToast(getString(R.string.complain_need_phone));
            } else {
                // Only the length is checked: exactly 11 characters are needed. A 10- or
                // 12-character number gets the wrong-number toast.
                if (phone.length() != 11) {
                    showToast(getString(R.string.toast_wrong_phone_num));
                } else {
                    // The analytics events fire before the request is sent, so they are counted
                    // even if the submission later fails.
                    MobclickAgent.onEvent(context, "ClickSubmitComplain");

                    HashMap<String, String> value = new HashMap<String, String>();
                    if (refundSelected) {
                        value.put("Status",
                                getString(R.string.event_selected));
                    } else {
                        value.put("Status",
                                getString(R.string.event_unselected));
                    }
                    MobclickAgent.onEvent(context, "ApplyRefund", value);

                    // The network call stays off the UI thread. Its result reaches
                    // handleSubmitResult through submitHandler.
                    new Thread(new ComplainSubmitRunnable(this)).start();
                }
            }
        }
    }

    /**
     * Builds a body holding only the complaint text. For example, "abc" gives {"reason":"abc"}. If
     * building fails, it returns the empty string.
     */
    final String buildReasonJson() {
        String result = "";
        try {
            JSONObject json = new JSONObject();

            json.put("reason", complainText);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Created at field initialisation with this activity, so it exists before any worker thread
     * posts to it.
     */
    Handler submitHandler = new ComplainSubmitHandler(this);

    /**
     * The reply is treated as successful only when "result" equals AppConstants.OK_STATUS.
     * Otherwise "errcode" and "errmsg" go to AppUtils.showErrorByCode. Unparseable JSON or a
     * missing key is only printed, with no message shown.
     */
    final void handleSubmitResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("result");

            if (code.equals(AppConstants.OK_STATUS)) {
                MobclickAgent.onEvent(context, "ComplainSuccess");
                showToast(getString(R.string.complain_apply_succeed));

                // Hands the complaint id to the progress screen under the same "cstid" key.
                // finish() removes the form, so Back does not return to it.
                Intent intent = new Intent(context,
                        ComplainProgressActivity.class);
                intent.putExtra("cstid", complainId);
                startActivity(intent);
                finish();
            } else {
                int errCode = json.getInt("errcode");
                String msg = json.getString("errmsg");

                AppUtils.showErrorByCode(context, errCode,
                        msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the context field, which is not declared in this class.
     */
    final void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking starts here and is closed by the matching calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ComplainActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ComplainActivity");
    }

    
    /**
     * 点击返回的键盘事件
     */
    final void onBackClicked() {
        // Logs the back event and then closes the screen without submitting.
        MobclickAgent.onEvent(context, "ClickComplainBack");

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the Back key, onBackClicked handles closing and super.onKeyDown is not called. All
        // other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClicked();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
