/*
 * Shows one consult order, named by the orderId extra, with its order time, duration, cost and a
 * status text, and lets the user dial again, cancel the order or leave. onCreate stores the
 * activity in ActivityHolder, calls AppUtils.finishActivitiesByType(2), reads orderId and builds
 * the views. Every onResume publishes orderId to MyApplication and refetches the order on a worker
 * thread, and onPause clears it. handleConsultInfo, handleCallAgain and handleCancelOrder parse
 * the JSON responses, switch between the loading, no-net and content panels and fill the fields,
 * and the stored status, 4, 5 or 6, decides which buttons show, which cost appears and what
 * callAgain does.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConsultCallFailActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used for toasts, preferences, intents and the progress
     * dialog.
     */
    Context context;

    private final String tag = ConsultCallFailActivity.class.getSimpleName();

    /**
     * Built once in onCreate; callAgain and cancelOrder show it, and their handlers dismiss it on
     * the success and error branches.
     */
    ProgressDialog progressDialog;

    ImageButton leftButton, rightButton, nextButton, previousButton;
    TextView titleView;

    ScrollView failScrollView;
    LinearLayout noNetLayout, loadingLayout;

    private ImageView noNetImage, loadingImage;

    private ImageView redPhoneIcon;
    private TextView orderTimeText, appointTimeText, appointCostText, appointCostLabel;
    private TextView doctorsBusyText;

    private Button callAgainButton, cancelOrderButton;

    /**
     * Replaced in onCreate by getStringExtra, which gives null when the extra is absent; it
     * prefixes preference keys in callAgain and is handed to MyApplication while resumed.
     */
    String orderId = "";
    /**
     * Holds milliseconds, converted from the server's seconds in handleConsultInfo; callStart does
     * the same.
     */
    private long timestamp = 0;
    private long callStart = 0;
    String coupon = "";
    String phone = "";

    int waitDuration = 0, dueDuration = 0;
    /**
     * Kept as the text of a double, such as "30.0", and trimmed only when displayed.
     */
    String preCost = "";

    /**
     * Null until a fetch reads it; fillViews runs only after every field, this one included, has
     * been read in the same response.
     */
    private Double actualCost;

    /**
     * 0 until the first fetch; only 4, 5 and 6 change fillViews and callAgain, and any other value
     * makes callAgain do nothing.
     */
    int orderStatus = 0;
    private String desc = "";

    /**
     * Each handler is built with this activity; in this class only errorHandler is used directly,
     * receiving what -1 when handleCallAgain fails.
     */
    Handler dialHandler = new ConsultCallFailDataHandler(this);
    Handler consultInfoHandler = new ConsultCallFailCancelHandler(this);
    Handler errorHandler = new ConsultCallFailSubmitHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_call_fail);

        // The static slot holds this activity until onDestroy sets it back to null.
        ActivityHolder.consultCallFailActivity = this;
        AppUtils.finishActivitiesByType(2);

        context = this;

        orderId = getIntent().getStringExtra("orderId");

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.wait_loading));

        // initViews must run before the first onResume, because fetchConsultInfo touches
        // failScrollView and only initViews assigns it.
        initTitleBar();
        initNoNetViews();
        initViews();
    }

    private void initTitleBar() {
        try {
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

            titleView.setText(getString(R.string.consult_fail_title));

            // The back icon is decoded from a raw resource into a bitmap and the stream closed
            // afterwards; any failure here is only logged.
            InputStream is = getResources().openRawResource(R.raw.back_button);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            leftButton.setImageBitmap(bitmap);
            is.close();

            leftButton.setOnClickListener(new ConsultCallFailRetryClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNoNetViews() {
        try {
            noNetLayout = (LinearLayout) findViewById(R.id.failNoNetBack);
            loadingLayout = (LinearLayout) findViewById(R.id.failLoadingBack);
            noNetImage = (ImageView) findViewById(R.id.failNoNetImage);
            loadingImage = (ImageView) findViewById(R.id.failLoadingImage);

            AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);

            // Both status panels start hidden; fetchConsultInfo shows the loading panel on each
            // onResume.
            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            noNetImage.setOnClickListener(new ConsultCallFailBackClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible entry that runs the same fetch as onResume.
     */
    final void reload() {
        fetchConsultInfo();
    }

    private void fetchConsultInfo() {
        // Only the loading panel stays visible while the request runs on a new Thread, off the UI
        // thread.
        loadingLayout.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.GONE);
        failScrollView.setVisibility(View.GONE);

        new Thread(new ConsultCallFailFetchRunnable(this)).start();
    }

    final void handleConsultInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("result");
            if (status.equals(AppConstants.OK_STATUS)) {
                // Panels switch to the content view before any field is read. A missing key then
                // throws into the catch below, which shows the no-net panel instead,
                // and fillViews is not called.
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                failScrollView.setVisibility(View.VISIBLE);

                JSONObject data = json.getJSONObject("data");
                JSONObject consultinfo = data.getJSONObject("consultinfo");
                // Server times are in seconds; multiplying by 1000 gives the milliseconds Date
                // expects, e.g. 1500000000 becomes 1500000000000.
                timestamp = consultinfo.getLong("timestamp") * 1000;
                callStart = consultinfo.getLong("callstart") * 1000;
                dueDuration = consultinfo.getInt("duedur");
                // Joining a double with an empty string gives its Java text, so 25.5 becomes
                // "25.5" and 30 becomes "30.0".
                preCost = consultinfo.getDouble("precost") + "";
                orderStatus = consultinfo.getInt("status");

                // coupon is the only optional key and becomes an empty string when absent; every
                // other get call here throws JSONException on a missing key.
                if (consultinfo.has("coupon"))
                    coupon = consultinfo.getString("coupon");
                else coupon = "";

                phone = consultinfo.getString("phone");

                waitDuration = consultinfo.getInt("waitdur");

                actualCost = consultinfo.getDouble("actcost");

                desc = consultinfo.getString("desc");
                fillViews();
            } else {
                // A non-OK result shows the no-net panel and passes errcode and errmsg to
                // AppUtils.showErrorByCode; if either key is missing, the catch leaves the same
                // panels.
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                failScrollView.setVisibility(View.GONE);

                int errcode = json.getInt("errcode");
                String errmsg = json.getString("errmsg");
                AppUtils.showErrorByCode(context, errcode, errmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            failScrollView.setVisibility(View.GONE);
        }
    }

    private void fillViews() {
        // Formats in the device's default time zone and locale.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeString = sdf.format(date);
        orderTimeText.setText(timeString);

        appointTimeText.setText(dueDuration + getString(R.string.unit_minute));

        // An empty desc keeps the text the layout already shows.
        if(!desc.equals("")){
            doctorsBusyText.setText(desc);
        }

        // Status 4 shows both buttons and the expected cost from preCost; 5 hides cancel and shows
        // the actual cost rounded to two decimals; 6 hides cancel and shows the expected cost.
        // Other values leave the buttons and cost label as they were.
        if (orderStatus == 4) {
            callAgainButton.setVisibility(View.VISIBLE);
            cancelOrderButton.setVisibility(View.VISIBLE);

            appointCostLabel.setText(getString(R.string.fail_expected_cost));
            appointCostText.setText(AppUtils.trimTrailingZeros(preCost) + getString(R.string.unit_money));
        }else if(orderStatus == 5){
            callAgainButton.setVisibility(View.VISIBLE);
            cancelOrderButton.setVisibility(View.GONE);

            appointCostLabel.setText(getString(R.string.fail_actual_cost));
            // actualCost is rounded, turned into text by concatenation, then trimmed, the same way
            // preCost is shown.
            appointCostText.setText(AppUtils.trimTrailingZeros(AppUtils.roundTo2Decimals(actualCost) + "") + getString(R.string.unit_money));
        } else if (orderStatus == 6) {
            callAgainButton.setVisibility(View.VISIBLE);
            cancelOrderButton.setVisibility(View.GONE);

            appointCostLabel.setText(getString(R.string.fail_expected_cost));
            appointCostText.setText(AppUtils.trimTrailingZeros(preCost) + getString(R.string.unit_money));
        }
    }

    private void initViews() {
        try {
            redPhoneIcon = (ImageView) findViewById(R.id.failRedPhoneIcon);
            doctorsBusyText = (TextView) findViewById(R.id.failDoctorsBusyText);
            orderTimeText = (TextView) findViewById(R.id.failOrderTimeText);
            appointTimeText = (TextView) findViewById(R.id.failAppointTimeText);
            appointCostText = (TextView) findViewById(R.id.failAppointCostText);
            callAgainButton = (Button) findViewById(R.id.failCallAgain);
            cancelOrderButton = (Button) findViewById(R.id.failCancelOrder);
            // Assigned here rather than in initNoNetViews, so every lookup before it in this try
            // block must succeed for it to be set.
            failScrollView = (ScrollView) findViewById(R.id.failConsultFailBack);
            appointCostLabel = (TextView) findViewById(R.id.failAppointCost);

            AppUtils.displayDrawableImage(redPhoneIcon, R.drawable.phone_red, false);

            callAgainButton.setOnClickListener(new ConsultCallFailRefreshClickListener(this));
            cancelOrderButton.setOnClickListener(new ConsultCallFailClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void callAgain() {
        // Status 4 resets this order's timer keys before resubmitting, e.g. orderId 123 gives
        // 123TimerStart = 0 and 123fiveMinutesComplete = false, then sends the request on a worker
        // thread with the progress dialog showing.
        if (orderStatus == 4) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Channel", getString(R.string.event_wait_fail_page));
            g.a(context, "ClickDialAgain", map);

            String timerKey = orderId + "TimerStart";
            SharedPrefsHelper.saveString(context, timerKey, "0");

            SharedPrefsHelper.saveString(context, orderId + "fiveMinutesComplete", "false");

            progressDialog.show();
            new Thread(new ConsultCallFailSubmitRunnable(this)).start();
        } else if (orderStatus == 5) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Channel", getString(R.string.event_fail_page));
            g.a(context, "ClickDialAgain", map);

            // Statuses 5 and 6 open a new SubmitOrderActivity with the same extras as
            // ConsultActivity.openSubmitOrder instead of resubmitting; any other status does
            // nothing.
            Intent submitOrderIntent = new Intent(context, SubmitOrderActivity.class);
            submitOrderIntent.putExtra("redial", false);
            submitOrderIntent.putExtra("cstid", "");
            startActivity(submitOrderIntent);
        }else if (orderStatus == 6) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Channel", getString(R.string.event_fail_page));
            g.a(context, "ClickDialAgain", map);

            Intent submitOrderIntent = new Intent(context, SubmitOrderActivity.class);
            submitOrderIntent.putExtra("redial", false);
            submitOrderIntent.putExtra("cstid", "");
            startActivity(submitOrderIntent);
        }
    }

    final void handleCallAgain(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("result");
            if (status.equals(AppConstants.OK_STATUS)) {
                progressDialog.dismiss();
                JSONObject data = json.getJSONObject("data");
                if (data.has("consultinfo")) {
                    JSONObject consultinfo = data.getJSONObject("consultinfo");
                    String id = consultinfo.getString("id");
                    // The new order becomes the stored unstable order before MyApplication
                    // refreshes it and ConsultWaitActivity opens for that id.
                    SharedPrefsHelper.saveString(context, "newestUnstable", "true");
                    SharedPrefsHelper.saveString(context, "unstableOrderId", id);

                    MyApplication app = (MyApplication) getApplication();
                    app.refreshUnstableOrder();

                    Intent consultWaitIntent = new Intent(context, ConsultWaitActivity.class);
                    consultWaitIntent.putExtra("orderId", id + "");
                    startActivity(consultWaitIntent);
                } else if (data.has("tips")) {
                    JSONObject tips = data.getJSONObject("tips");
                    if (tips.has("msg")) {
                        String msg = tips.getString("msg");
                        showToast(msg);
                    }
                }
            } else {
                progressDialog.dismiss();
                int errcode = json.getInt("errcode");
                String errmsg = json.getString("errmsg");
                AppUtils.showErrorByCode(context, errcode, errmsg);
            }
        } catch (Exception e) {
            // This catch does not dismiss the progress dialog; it only sends what -1 to
            // errorHandler.
            e.printStackTrace();
            errorHandler.sendEmptyMessage(-1);
        }
    }

    final void cancelOrder() {
        g.b(context, "ClickCancelOrder");
        // The dialog stays up until handleCancelOrder runs; the cancel request runs on its own
        // thread.
        progressDialog.show();
        new Thread(new ConsultCallFailCancelRunnable(this)).start();
    }

    final void handleCancelOrder(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("result");
            if (status.equals(AppConstants.OK_STATUS)) {
                progressDialog.dismiss();
                // A successful cancel refetches the order, so the screen redraws with the new
                // status, buttons and cost.
                fetchConsultInfo();
            } else {
                progressDialog.dismiss();
                int errcode = json.getInt("errcode");
                String errmsg = json.getString("errmsg");
                AppUtils.showErrorByCode(context, errcode, errmsg);
            }
        } catch (Exception e) {
            // A parse failure only dismisses the dialog; the panels keep their current state.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    final void goBack() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Channel", getString(R.string.event_order_fail));
        g.a(context, "ClickDetailsBack", map);
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key goes to goBack instead of the superclass, so the event is recorded before
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
        g.a("ConsultCallFailActivity");

        MyApplication app = (MyApplication) getApplication();
        // MyApplication holds this order id only while the screen is resumed; onPause resets it to
        // an empty string.
        app.setCurrentOrderId(orderId);

        // Refetching on every resume redraws the order after returning from any activity opened
        // here.
        fetchConsultInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a(this);
        g.b("ConsultCallFailActivity");

        MyApplication app = (MyApplication) getApplication();
        app.setCurrentOrderId("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the static slot does not keep the finished activity.
        ActivityHolder.consultCallFailActivity = null;
    }

    /**
     * Used by handleCallAgain for the server's tips message.
     */
    final void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
