/*
 * Runs the expert-consult home screen: a title bar with an optional message button, entry points
 * to the service introduction, the consult record and a new order, and a dialog overlay that shows
 * until a stored flag says it was closed. onCreate wires the views and registers a local broadcast
 * receiver, which onDestroy unregisters. Each onResume redraws the message icon from MyApplication
 * flags, decides from SharedPreferences whether the dialog shows, and sizes the dialog images in
 * updateDialog. The package-visible open* methods start the next activities and fall back to
 * LogInActivity depending on a stored exit check, and back must be pressed twice within three
 * seconds to finish.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.g;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class ConsultActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the helpers below pass it to intents, preferences and
     * toasts, so none may run before onCreate.
     */
    Context context;

    private final String tag = ConsultActivity.class.getSimpleName();

    ImageButton leftButton, rightButton, nextButton, previousButton;
    TextView titleView;

    ImageButton beginConsultButton;
    private LinearLayout recordLayout, helpLayout;

    private ImageView recordImage, helpImage, contentBackImage, dialogBackImage, dialogCloseImage, dialogBeginImage;
    private ImageView beginConsultTipImage;

    /**
     * Cast from getApplication in onCreate before initTitleBar runs, because initTitleBar and
     * onResume read notification and new-message flags from it.
     */
    MyApplication app;
    RelativeLayout dialogLayout;

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always warn instead of exit.
     */
    private long lastBackPressTime = 0;

    /**
     * Recomputed on every onResume from the stored close flag and read only by updateDialog.
     */
    boolean showDialog=false;

    /**
     * Kept so onDestroy can unregister the same instance; null once unregistered.
     */
    private ConsultMessageReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews look up views by id.
        setContentView(R.layout.activity_consult);
        app = (MyApplication) getApplication();
        context = this;
        initTitleBar();
        initViews();
        registerMessageReceiver();
    }

    private void initTitleBar() {
        try {
            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleView = (TextView) findViewById(R.id.title_title);
            leftButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(getString(R.string.consult_expert));
            // The message button is shown only when isNotifyEnabled is false; otherwise it is
            // hidden and its listener removed.
            if (!app.isNotifyEnabled()) {
                AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new ConsultClickListener(this));
            } else {
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openMessages() {
        // The new-message flag is cleared before the message center opens, so the next onResume
        // draws the normal icon; when the exit check fails the login screen opens instead and the
        // flag stays set.
        if (AppUtils.isNotInitiativeExit(context)) {
            app.setMessageCenterHasNew(false);
            Intent messageIntent = new Intent(context, MessageCenterActivity.class);
            startActivity(messageIntent);
        } else {
            Intent logInIntent = new Intent(context, LogInActivity.class);
            startActivity(logInIntent);
        }
    }

    private void initViews() {
        try {
            helpLayout = (LinearLayout) findViewById(R.id.consultHelp);
            beginConsultButton = (ImageButton) findViewById(R.id.consultBeginConsult);
            recordLayout = (LinearLayout) findViewById(R.id.consultConsultRecord);
            contentBackImage = (ImageView) findViewById(R.id.consultContentBack);
            dialogLayout = (RelativeLayout) findViewById(R.id.consultDialog);
            dialogBackImage = (ImageView) findViewById(R.id.consultDialogBackImage);
            dialogCloseImage = (ImageView) findViewById(R.id.consultDialogClose);
            dialogBeginImage = (ImageView) findViewById(R.id.consultDialogBegin);

            recordImage = (ImageView) findViewById(R.id.consultConsultRecordImage);
            helpImage = (ImageView) findViewById(R.id.consultHelpImage);
            beginConsultTipImage=(ImageView) findViewById(R.id.consultBeginConsultTip);

            AppUtils.displayDrawableImage(recordImage, R.drawable.consult_consult_record_icon, false);
            AppUtils.displayDrawableImage(helpImage, R.drawable.consult_service_introduction_icon, false);
            AppUtils.displayDrawableImage(contentBackImage, R.drawable.consult_page, false);
            AppUtils.displayDrawableImage(beginConsultButton, R.drawable.consult_begin_consult_normal, false);

            // Defaults to an empty string, so with nothing stored neither branch runs and the tip
            // image keeps what the layout gives it; only the exact values free and discount pick a
            // drawable.
            String startupBtnType=SharedPrefsHelper.getString(context, "startup_consult_btn_type", "");

            if(startupBtnType.equals("free")){

                AppUtils.displayDrawableImage(beginConsultTipImage, R.drawable.consult_begin_free, false);

            }else if(startupBtnType.equals("discount")){

                AppUtils.displayDrawableImage(beginConsultTipImage, R.drawable.consult_begin_discount, false);

            }

            beginConsultButton.setOnTouchListener(new ConsultTouchListener(this));
            helpLayout.setOnClickListener(new ConsultStartClickListener(this));
            beginConsultButton.setOnClickListener(new BeginConsultClickListener(this));
            recordLayout.setOnClickListener(new ConsultRetryClickListener(this));
            dialogCloseImage.setOnClickListener(new CloseConsultDialogClickListener(this));
            dialogBeginImage.setOnClickListener(new ConfirmConsultDialogClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册消息接收广播
     */
    private void registerMessageReceiver() {
        // LocalBroadcastManager delivers only within this process, so ConsultMessageReceiver gets
        // Broadcast_HasNewMessage intents only when they are sent through the same manager.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Broadcast_HasNewMessage");
        messageReceiver = new ConsultMessageReceiver(this);
        localBroadcastManager.registerReceiver(messageReceiver, filter);
    }

    private void updateDialog(){

        // While shown, all three dialog images are re-measured in pixels on each call, so a
        // changed display size is picked up on the next onResume.
        if(showDialog){

            dialogLayout.setVisibility(View.VISIBLE);

            // Dialog images are laid out from a 720px-wide design, scaled to the screen width
            WindowManager wm=getWindowManager();
            int screenWidth=wm.getDefaultDisplay().getWidth();
            // The area used is the display height minus 45dp and 50dp. Example at 1080x1920,
            // density 3: 1920 - 135 - 150 = 1635, and scaleFactor = 1080/720 = 1.5.
            int screenHeight=wm.getDefaultDisplay().getHeight()-dpToPx(45)-dpToPx(50);
            double scaleFactor=screenWidth/720.0;

            // The back image is 560x768 design px, centred in that area; adding 0.5 before the int
            // cast rounds positive values. Example: 840x1152, top margin (1635-1152)/2 + 0.5 =
            // 242, left margin (1080-840)/2 + 0.5 = 120.5, truncated to 120.
            int backMarginTop=(int) ((screenHeight-768.0*scaleFactor)/2.0+0.5);
            int backMarginLeft=(int) ((screenWidth-560.0*scaleFactor)/2.0+0.5);
            int backWidth=(int) (560.0*scaleFactor+0.5);
            int backHeight=(int) (768.0*scaleFactor+0.5);

            RelativeLayout.LayoutParams dialogBackLayoutParams=new RelativeLayout.LayoutParams(backWidth, backHeight);
            dialogBackLayoutParams.setMargins(backMarginLeft, backMarginTop, backMarginLeft, backMarginTop);

            dialogBackImage.setLayoutParams(dialogBackLayoutParams);

            int closeWidth=(int) (60.0*scaleFactor+0.5);
            int closeHeight=(int) (60.0*scaleFactor+0.5);
            int closeMarginRight=backMarginLeft;
            int closeMarginTop=(int) (108.0*scaleFactor+0.5)+backMarginTop;

            RelativeLayout.LayoutParams dialogCloseLayoutParams=new RelativeLayout.LayoutParams(closeWidth, closeHeight);
            // The left margin puts the close button's right edge on the back image's right edge,
            // and its top sits 108 design px below the back image's top. Example: 90x90, left 840
            // + 120 - 90 = 870, top 162 + 242 = 404.
            dialogCloseLayoutParams.setMargins(backWidth+backMarginLeft-closeWidth, closeMarginTop, closeMarginRight, backMarginTop+backHeight-closeHeight);

            dialogCloseImage.setLayoutParams(dialogCloseLayoutParams);


            int beginImageWidth=(int) (500.0*scaleFactor+0.5);
            int beginImageHeight=(int) (84.0*scaleFactor+0.5);
            // The begin image is 500x84 design px, inset 15dp from the back image's sides.
            // Example: 750x126 with side margins 120 + 45 = 165, so 165 + 750 + 165 fills the 1080
            // width exactly.
            int beginImageMarginLeft=backMarginLeft+dpToPx(15);
            int beginImageMarginRight=backMarginLeft+dpToPx(15);
            int beginImageMarginBottom=backMarginTop+dpToPx(12);

            RelativeLayout.LayoutParams dialogBeginLayoutParams=new RelativeLayout.LayoutParams(beginImageWidth, beginImageHeight);
            dialogBeginLayoutParams.setMargins(beginImageMarginLeft, 0, beginImageMarginRight, beginImageMarginBottom);
            // Aligned to the parent bottom, so only the bottom margin places it vertically:
            // backMarginTop plus 12dp, 242 + 36 = 278 in the example.
            dialogBeginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            dialogBeginImage.setLayoutParams(dialogBeginLayoutParams);

            AppUtils.displayDrawableImage(dialogBackImage, R.drawable.consult_dialog_back_image, false);
            AppUtils.displayDrawableImage(dialogCloseImage, R.drawable.consult_dialog_close, false);
            AppUtils.displayDrawableImage(dialogBeginImage, R.drawable.consult_dialog_begin, false);


        }else{

            // GONE removes the overlay from layout entirely, so it takes no space and receives no
            // touches.
            dialogLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Multiplies by the current density and adds 0.5 before truncating, rounding to the nearest
     * pixel; for example, 15dp at density 2.75 gives 41.25 + 0.5, truncated to 41.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    final void openServiceIntroduction() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Channel", getString(R.string.event_consult_page));
        g.a(context, "ClickInstruction", map);

        Intent i = new Intent(context, ServiceIntroductionActivity.class);
        // The page gets its address in the url extra, with CommonParam.commonParam() appended
        // after the question mark as the query.
        i.putExtra("url", "http://consult.example/app/service_desc.jsp?" + CommonParam.commonParam());
        startActivity(i);
    }

    final void openSubmitOrder() {
        Intent submitOrderIntent = new Intent(context, SubmitOrderActivity.class);
        // These are the same extras ConsultCallFailActivity.callAgain sends for statuses 5 and 6.
        submitOrderIntent.putExtra("redial", false);
        submitOrderIntent.putExtra("cstid", "");
        startActivity(submitOrderIntent);
    }

    final void openConsultRecord() {
        g.b(context, "ClickConsultRecord");
        // Reads the initiativelyExit preference directly; a missing value counts as true, so with
        // nothing stored the login screen opens instead of the record list.
        if (SharedPrefsHelper.getString(context, "initiativelyExit", "true").equals("true")) {
            Intent login = new Intent(context, LogInActivity.class);
            startActivity(login);
        } else {
            Intent i = new Intent(context, ConsultRecordActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
        g.a("ConsultActivity");
        if (rightButton != null) {
            // The new-message icon needs both the application flag and a passing exit check;
            // otherwise the normal icon is drawn again, replacing an earlier new state.
            if (app.isMessageCenterHasNew() && AppUtils.isNotInitiativeExit(context)) {
                AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_new, false);
            } else {
                AppUtils.displayDrawableImage(rightButton, R.drawable.message_reminder_normal, false);
            }
        }

        // Any stored value other than the exact string true, including none, shows the dialog
        // again.
        showDialog = !SharedPrefsHelper.getString(context, "alreadyCloseConsultDialog", "").equals("true");

        updateDialog();

    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a(this);
        g.b("ConsultActivity");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and nulls the field, so a second call does nothing.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back goes to handleBackExit and super.onKeyDown is not called, so the default back
        // handling is bypassed; all other keys reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void handleBackExit() {
        // A press more than 3000 ms after the last warning shows the toast and restarts the
        // window; a press within it finishes. Example: presses at t and t+2000 exit, while presses
        // at t and t+3500 only warn twice.
        if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
            Toast.makeText(context, this.getResources().getString(R.string.beforeExit),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
