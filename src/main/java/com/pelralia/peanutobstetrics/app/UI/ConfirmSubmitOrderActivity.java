/*
 * Confirms a consultation order before it is submitted. onCreate copies the order details passed
 * as intent extras, and initViews shows the service's inbound number, the user's phone and a
 * wait-time message taken from the application's consult config. startConsult shows a progress
 * dialog and runs SubmitOrderRunnable on a new thread, and parseConsultResult handles the JSON
 * reply. On success it stores the new order id as the unstable order, opens ConsultWaitActivity
 * and closes itself and any open submit-order screen. saveContact inserts the inbound number as a
 * new contact, and onResume hides the save-number panel each time.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class ConfirmSubmitOrderActivity extends BaseActivity {

    private final String logTag = ConfirmSubmitOrderActivity.class
            .getSimpleName();

    private TextView savePhoneMsg, savePhoneCancel, savePhoneBlank;
    // 其余页面传递而来的参数
    String duration = "", price = "", phone = "", points = "", coupon = "",
            wait = "", redial = "", consultId = "";
    /**
     * Created in onCreate; startConsult shows it, and parseConsultResult dismisses it on both OK
     * and error replies.
     */
    ProgressDialog progressDialog;
    /**
     * Inbound phone from the application's consult config; it is shown formatted in ourPhoneText
     * but used unformatted in the save-number title and the contact insert.
     */
    private String userPhone = "";

    private ImageView guideImage;
    private Button beginConsultButton;
    private TextView ourPhoneText, yourPhoneText, savePhoneTitle,youWillSubmitText;
    LinearLayout savePhoneBack;

    Handler submitOrderHandler = new SubmitOrderHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_submit_order);
        Intent intent = this.getIntent();
        duration = intent.getStringExtra("dur");
        price = intent.getStringExtra("price");
        phone = intent.getStringExtra("phone");
        points = intent.getStringExtra("points");
        coupon = intent.getStringExtra("coupon");
        wait = intent.getStringExtra("wait");
        redial = intent.getStringExtra("redial");
        consultId = intent.getStringExtra("cstid");

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.wait_loading));

        // initViews reads the phone extra, so the extras must be copied first.
        initTitleBar();
        initViews();
    }
    
    private void initTitleBar() {
        try {
            ImageButton titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
            ImageButton titleRightButton = (ImageButton) findViewById(R.id.title_btn_right);
            ImageButton titlePreviousButton = (ImageButton) findViewById(R.id.title_previous);
            ImageButton titleNextButton = (ImageButton) findViewById(R.id.title_next);
            TextView titleText = (TextView) findViewById(R.id.title_title);
            titleLeftButton.setVisibility(View.VISIBLE);
            // Only the back button and the title are visible; the other three title controls are
            // hidden but keep their layout space.
            titleRightButton.setVisibility(View.INVISIBLE);
            titlePreviousButton.setVisibility(View.INVISIBLE);
            titleNextButton.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            String titleBarTitle = getString(R.string.confirm_order_title);
            titleText.setText(titleBarTitle);
            // The back arrow is decoded from a raw resource; any exception in this method is
            // printed and skips the rest of the title setup.
            InputStream leftIS = getResources().openRawResource(
                    R.raw.back_button);
            titleLeftButton.setImageBitmap(BitmapFactory
                    .decodeStream(leftIS));
            leftIS.close();
            titleLeftButton
                    .setOnClickListener(new ConfirmSubmitOrderBackClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initViews() {
        try {
            guideImage = (ImageView) findViewById(R.id.confirmOrderGuideImage);
            beginConsultButton = (Button) findViewById(R.id.confirmOrderBeginConsultButton);
            ourPhoneText = (TextView) findViewById(R.id.confirmOrderOurPhoneNum);
            yourPhoneText = (TextView) findViewById(R.id.confirmOrderYourPhoneNum);
            savePhoneBack = (LinearLayout) findViewById(R.id.confirmOrderSavePhoneBack);
            savePhoneTitle = (TextView) findViewById(R.id.confirmOrderSavePhoneTitle);
            savePhoneMsg = (TextView) findViewById(R.id.confirmOrderSavePhoneMsg);
            savePhoneCancel = (TextView) findViewById(R.id.confirmOrderSavePhoneCancel);
            savePhoneBlank = (TextView) findViewById(R.id.confirmOrderSavePhoneBlank);
            youWillSubmitText = (TextView) findViewById(R.id.confirmOrderYouWillSubmitText);
            // 配置图片
            AppUtils.displayDrawableImage(guideImage,
                    R.drawable.submit_confirm_guide_image, false);
             beginConsultButton.setOnClickListener(new ConfirmSubmitOrderClickListener(this));
             ourPhoneText.setOnClickListener(new SaveNumberClickListener(this));
            // Requires getConsultConfig() and its call info and user info to be non-null; any
            // exception here is printed and leaves the later views unset.
            MyApplication app_init = (MyApplication) getApplication();
            userPhone = app_init.getConsultConfig().getCallInfo()
                    .getInboundPhone();
            ourPhoneText.setText(AppUtils.formatPhoneNumber(userPhone));
            yourPhoneText.setText(AppUtils.formatPhoneNumber(phone));
            savePhoneBlank.setOnClickListener(new HideGroupClickListener(this));

            savePhoneCancel.setOnClickListener(new CloseViewClickListener(this));
            savePhoneTitle.setText(userPhone + getString(R.string.confirm_order_save_phone_title));
            savePhoneMsg.setOnClickListener(new AddContactsClickListener(this));
            // The wait level is a 1-based index into the wait_minutes array, so level "2" picks
            // waitTempStr[1]. A level of 0, one past the end of the array, or a non-number throws
            // and is caught below, leaving youWillSubmitText unset.
            int waitNum = Integer.parseInt(app_init.getConsultConfig().getUserInfo().getWaitLevel());
            String[] waitTempStr = getResources().getStringArray(R.array.wait_minutes);

            youWillSubmitText.setText(getString(R.string.confirm_order_you_will_submit_order1) + waitTempStr[waitNum-1] + getString(R.string.confirm_order_you_will_submit_order2));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    final void startConsult() {
        com.umeng.a.g.b(context, "ClickBeginConsult1");
        // The dialog stays up until parseConsultResult dismisses it, and the submission runs on a
        // new thread rather than the UI thread.
        progressDialog.show();
        new Thread(new SubmitOrderRunnable(this)).start();
    }
    final void parseConsultResult(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // An OK result with consultinfo opens the wait screen. An OK result without it keeps
            // this screen open and shows data.tips.msg as a toast, but only when both keys exist.
            if (jsonResult.getString("result").equals(AppConstants.OK_STATUS)) {
                com.umeng.a.g.b(context, "ClickBeginConsultSuccess1");
                progressDialog.dismiss();
                JSONObject jsonData = jsonResult.getJSONObject("data");
                if (jsonData.has("consultinfo")) {
                    JSONObject jsonConsult = jsonData
                            .getJSONObject("consultinfo");
                    String orderIdSubstring = jsonConsult.getString("id");

                    // Both values are saved as strings, newestUnstable as "true" and
                    // unstableOrderId as the new id, before refreshUnstableOrder is called on the
                    // application.
                    SharedPrefsHelper.saveString(context,
                            "newestUnstable",
                            "true");
                    SharedPrefsHelper.saveString(context,
                            "unstableOrderId", orderIdSubstring);
                    ((MyApplication) getApplication()).refreshUnstableOrder();

                    Intent intent = new Intent(context,
                            ConsultWaitActivity.class);
                    intent.putExtra("orderId", orderIdSubstring);
                    startActivity(intent);
                    // The submit-order screen held in ActivityHolder is finished too when one is
                    // open, so neither form stays in the back stack behind the wait screen.
                    if (ActivityHolder.submitOrderActivity != null)
                        ActivityHolder.submitOrderActivity.finish();
                    finish();
                } else {
                    if (jsonData.has("tips")) {
                        JSONObject jsonTips = jsonData.getJSONObject("tips");
                        if (jsonTips.has("msg"))
                            showToast(jsonTips.getString("msg"));
                    }
                }
            } else {
                // Error replies need both errcode and errmsg; a missing key throws into the catch
                // below, which only prints it.
                progressDialog.dismiss();
                int errorCode = jsonResult.getInt("errcode");
                String errMessage = jsonResult.getString("errmsg");
                AppUtils.showErrorByCode(context, errorCode, errMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     // 将号码保存到通讯录
     final void saveContact() {
         // Opens the system insert-contact screen prefilled with the app name and the unformatted
         // inbound number; nothing is stored until the user saves there.
         Uri uri = Contacts.People.CONTENT_URI;
         Intent intent = new Intent(Intent.ACTION_INSERT, uri);
         intent.putExtra(ContactsContract.Intents.Insert.NAME,
                 this.getString(R.string.app_name));
         intent.putExtra(ContactsContract.Intents.Insert.PHONE, userPhone);
         startActivity(intent);
     }
     
     @Override
     protected void onResume() {
     	super.onResume();
        com.umeng.a.g.b(this);
        com.umeng.a.g.a("ConfirmSubmitOrderActivity");

        // Runs on every resume, so the save-number panel is closed again when the user returns
        // from the contacts screen.
        savePhoneBack.setVisibility(View.GONE);
     }
     @Override
     protected void onPause() {
     	super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b("ConfirmSubmitOrderActivity");
     }

    final void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
