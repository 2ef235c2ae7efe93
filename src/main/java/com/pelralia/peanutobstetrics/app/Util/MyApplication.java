/*
 * Application subclass that holds process-wide state and drives tracking of a consultation order.
 * onCreate registers push receivers, sets up the library core and image loader, builds every
 * server URL in AppConstants and loads persisted values. refreshUnstableOrder starts a
 * StatusCheckTask thread when preferences mark an order as unfinished. handleConsultInfo turns a
 * consult response into a persisted status, a countdown or consult timer, or a result screen. Both
 * timers tick once a second on daemon threads and hand each tick to countdownHandler or
 * consultHandler. SharedPrefsHelper keys such as "nowStatus", "newestUnstable" and
 * "unstableOrderId" carry this state across restarts.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.igexin.getuiext.service.PayloadReceiver;
import com.pelralia.libcore.ZlhLibCore;
import com.pelralia.peanutobstetrics.app.GeTui.GeTuiPushReceiver;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallFailActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultCallingActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultResultDialogActivity;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Set true only at the end of initLibCore, so it stays false when the library core or image
     * loader setup throws.
     */
    public static boolean initialized = false;
    /**
     * The countdown task and timer are replaced on every startCountdown, because a cancelled Timer
     * cannot be scheduled again.
     */
    private CountdownTask countdownTask;
    private Timer countdownTimer;
    private Handler countdownHandler;
    /**
     * Read by startCountdown for the server-supplied wait minutes when useServerWait is true. It
     * is null until setConsultConfig is called.
     */
    private AppSession consultConfig;
    private Timer consultTimer;
    private ConsultTimerTask consultTask;
    private Handler consultHandler;
    /**
     * Loaded from "myDueDate" at startup. setDueDate changes only this in-memory copy, and nothing
     * in this class writes it back.
     */
    private String dueDate;
    private boolean useServerWait;
    private boolean pendingConsult;
    private boolean autoRefresh;
    private boolean consultOpen;
    /**
     * When false, a status-1 response starts the consult timer but does not open the calling
     * screen.
     */
    boolean activityVisible;
    Handler timeoutHandler;
    private boolean notifyEnabled;
    private boolean messageCenterHasNew;
    private boolean shownCallDialog;
    private boolean shownFailDialog;
    private boolean shownCompleteDialog;
    private boolean shownWaitDialog;
    private boolean callingActive;
    private String pushToken;
    private final String tag;
    String charset;
    private String newestUnstable;
    String unstableOrderId;
    Handler pollHandler;
    boolean serverError;
    /**
     * Mirrors the "nowStatus" preference, which handleConsultInfo writes together with this field.
     */
    private int consultStatus;
    private int waitMinutes;
    /**
     * Compared with the order id in each consult response to tell whether the open consult screen
     * belongs to that order. It starts as an empty string after initPreferences.
     */
    private String currentOrderId;
    Context appContext;
    /**
     * Seconds left in the wait countdown, computed by startCountdown from the persisted start
     * time.
     */
    int countdownSeconds;
    /**
     * Reset to 60 by each startConsultTimer call.
     */
    int waitSeconds;
    public boolean inTodayActivity;
    public boolean fromOtherTabToToday;

    /**
     * The four handlers are created here, before onCreate, so they already exist when any timer
     * task posts to them. pushToken starts as an empty string rather than null.
     */
    public MyApplication() {
        this.tag = "MyApplication";
        this.messageCenterHasNew = false;
        this.pushToken = "";
        this.charset = "UTF-8";
        this.serverError = false;
        this.timeoutHandler = new StatusHandler(this);
        this.countdownHandler = new CountdownHandler(this);
        this.consultHandler = new ExpiryHandler(this);
        this.pollHandler = new ApplicationHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup shares one try block, so a failure skips every later step. initLibCore is caught
        // on its own, so a throwing initLibCore still leaves the server URLs and preferences set.
        try {
            this.appContext = getApplicationContext();
            // registerGeTuiReceivers catches its own exceptions, so a failed registration does not
            // skip the library, URL and preference setup.
            registerGeTuiReceivers(getString(R.string.getui_appid));
            try {
                initLibCore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Server URLs are built before preferences are read, so a parse failure in
            // initPreferences cannot leave the URLs unset.
            initServerUrls();
            initPreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the push receiver and the payload receiver against one shared filter. Its single
     * action is the fixed prefix followed by the push app id passed in. Any failure is printed and
     * swallowed.
     */
    private void registerGeTuiReceivers(String s) {
        try {
            GeTuiPushReceiver pushReceiver = new GeTuiPushReceiver();
            IntentFilter cmdFilter = new IntentFilter();
            cmdFilter.addAction("com.igexin.sdk.action." + s);
            registerReceiver(pushReceiver, cmdFilter);
            registerReceiver(new PayloadReceiver(), cmdFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPreferences() {
        // Falls back to the default_due_date string resource when no due date was saved.
        this.dueDate = SharedPrefsHelper.getString(getApplicationContext(), "myDueDate", getString(R.string.default_due_date));
        // These flags are reset on every launch rather than restored, so a dialog or call shown
        // before a restart is not remembered through them.
        this.useServerWait = false;
        this.pendingConsult = false;
        this.waitMinutes = 0;
        this.autoRefresh = true;
        this.notifyEnabled = true;
        this.activityVisible = false;
        this.currentOrderId = "";
        this.consultOpen = false;
        this.serverError = false;
        this.callingActive = false;
        this.shownCallDialog = false;
        this.shownFailDialog = false;
        this.shownCompleteDialog = false;
        this.shownWaitDialog = false;
        String str = "newestUnstable";
        // Stored as the string "true" or "false", not as a boolean. A missing key reads as
        // "false".
        this.newestUnstable = SharedPrefsHelper.getString(this.appContext, str, "false");
        String str2 = "unstableOrderId";
        this.unstableOrderId = SharedPrefsHelper.getString(this.appContext, str2, "");
        // The status is saved as a decimal string. A value that does not parse throws
        // NumberFormatException, which onCreate catches, leaving APP_VERSION unset here and
        // messageCenterHasNew at false.
        this.consultStatus = Integer.parseInt(SharedPrefsHelper.getString(this.appContext, "nowStatus", "0"));
        AppConstants.APP_VERSION = AppUtils.getMetaData(this.appContext, "UMENG_CHANNEL");
        // Only the exact string "true" sets the flag. A missing key reads as "" and clears it.
        if (SharedPrefsHelper.getString(this.appContext, "MessageCenterHasNew", "").equals("true")) {
            this.messageCenterHasNew = true;
        } else {
            this.messageCenterHasNew = false;
        }
    }

    /**
     * Passes the id, key, secret and channel that LibCoreParams reads for this context. It then
     * initializes the ImageLoader singleton with its default configuration.
     */
    private void initLibCore() throws Exception {
        ZlhLibCore.a(LibCoreParams.getAppId(this.appContext), LibCoreParams.getAppKey(this.appContext), LibCoreParams.getAppSecret(this.appContext), LibCoreParams.getChannel(this.appContext), this.appContext);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        initialized = true;
    }

    public AppSession getConsultConfig() {
        return this.consultConfig;
    }

    /**
     * startCountdown reads this config only when useServerWait is true. With no config set, that
     * read fails inside its own try and the 5-minute default stays.
     */
    public void setConsultConfig(AppSession appSession) {
        this.consultConfig = appSession;
    }

    public void setAutoRefresh(boolean autoRefresh2) {
        this.autoRefresh = autoRefresh2;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setConsultOpen(boolean consultOpen2) {
        this.consultOpen = consultOpen2;
    }

    public boolean isConsultOpen() {
        return this.consultOpen;
    }

    public String getNewestUnstable() {
        return this.newestUnstable;
    }

    public void setNewestUnstable(String newestUnstable2) {
        this.newestUnstable = newestUnstable2;
    }

    public String getUnstableOrderId() {
        return this.unstableOrderId;
    }

    public void setUnstableOrderId(String unstableOrderId2) {
        this.unstableOrderId = unstableOrderId2;
    }

    public void setActivityVisible(boolean activityVisible2) {
        this.activityVisible = activityVisible2;
    }

    public boolean isActivityVisible() {
        return this.activityVisible;
    }

    public int getConsultStatus() {
        return this.consultStatus;
    }

    public void setConsultStatus(int consultStatus2) {
        this.consultStatus = consultStatus2;
    }

    public void setServerError(boolean isError) {
        this.serverError = isError;
    }

    public boolean isServerError() {
        return this.serverError;
    }

    public void setShownCallDialog(boolean flag) {
        this.shownCallDialog = flag;
    }

    public void setShownFailDialog(boolean flag) {
        this.shownFailDialog = flag;
    }

    public void setShownCompleteDialog(boolean flag) {
        this.shownCompleteDialog = flag;
    }

    public boolean isShownCallDialog() {
        return this.shownCallDialog;
    }

    public boolean isShownFailDialog() {
        return this.shownFailDialog;
    }

    public boolean isShownCompleteDialog() {
        return this.shownCompleteDialog;
    }

    public void setCallingActive(boolean flag) {
        this.callingActive = flag;
    }

    public boolean isCallingActive() {
        return this.callingActive;
    }

    public void setShownWaitDialog(boolean flag) {
        this.shownWaitDialog = flag;
    }

    public boolean isShownWaitDialog() {
        return this.shownWaitDialog;
    }

    public String getCurrentOrderId() {
        return this.currentOrderId;
    }

    /**
     * handleConsultInfo routes a finished status to the open wait or calling screen only when this
     * equals the response's order id. Otherwise the result dialog is used.
     */
    public void setCurrentOrderId(String currentOrderId2) {
        this.currentOrderId = currentOrderId2;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled2) {
        this.notifyEnabled = notifyEnabled2;
    }

    public boolean isMessageCenterHasNew() {
        return this.messageCenterHasNew;
    }

    public void setMessageCenterHasNew(boolean messageCenterHasNew2) {
        this.messageCenterHasNew = messageCenterHasNew2;
    }

    public int getWaitMinutes() {
        return this.waitMinutes;
    }

    public void setWaitMinutes(int waitMinutes2) {
        this.waitMinutes = waitMinutes2;
    }

    public void setPendingConsult(boolean pendingConsult2) {
        this.pendingConsult = pendingConsult2;
    }

    public boolean isPendingConsult() {
        return this.pendingConsult;
    }

    /**
     * When true, startCountdown takes the wait length from consultConfig instead of the 5-minute
     * default.
     */
    public void setUseServerWait(boolean useServerWait2) {
        this.useServerWait = useServerWait2;
    }

    public boolean isUseServerWait() {
        return this.useServerWait;
    }

    public String getDueDate() {
        return this.dueDate;
    }

    public void setDueDate(String dueDate2) {
        this.dueDate = dueDate2;
    }

    /**
     * Reloads the unstable-order marker and id from preferences, where handleConsultInfo writes
     * them. It starts a StatusCheckTask on a new thread only when the marker is anything but
     * "false" and the id is non-empty; for example, "true" with id "" starts nothing.
     */
    public void refreshUnstableOrder() {
        String str = "newestUnstable";
        this.newestUnstable = SharedPrefsHelper.getString(this.appContext, str, "false");
        String str2 = "unstableOrderId";
        this.unstableOrderId = SharedPrefsHelper.getString(this.appContext, str2, "");
        if (!this.newestUnstable.equals("false") && !this.unstableOrderId.equals("")) {
            new Thread(new StatusCheckTask(this)).start();
        }
    }

    /**
     * Parses a consult response body. A non-OK result only sets serverError and leaves running
     * timers alone. An OK result clears serverError, cancels both timers and persists the status.
     * It then either keeps the order marked unstable and restarts the matching timer, or clears
     * the marker and shows the outcome. Any JSON error is printed and stops processing partway, so
     * earlier steps such as cancelled timers or a saved "nowStatus" remain.
     */
    final void handleConsultInfo(String responseBody) {
        try {
            JSONObject jsonBody = new JSONObject(responseBody);
            if (jsonBody.getString("result").equals(AppConstants.OK_STATUS)) {
                this.serverError = false;
                // Timers are cancelled before the data is read, so a response missing consultinfo
                // leaves no timer running. Restarting only after this cancel keeps at most one
                // countdown and one consult timer alive.
                cancelTimers();
                JSONObject jsonData = jsonBody.getJSONObject("data");
                JSONObject jsonConsult = jsonData.getJSONObject("consultinfo");
                int status = jsonConsult.getInt("status");
                SharedPrefsHelper.saveString(this.appContext, "nowStatus", "" + status);
                this.consultStatus = status;
                String currentOrderId2 = jsonConsult.getString("id");
                // Among accepted statuses only 0 and 1 start anything. Other accepted values are
                // just persisted along with the unstable marker.
                if (AppUtils.isStatusOk(status)) {
                    SharedPrefsHelper.saveString(this.appContext, "newestUnstable", "true");
                    SharedPrefsHelper.saveString(this.appContext, "unstableOrderId", currentOrderId2);
                    // Status 0 runs the wait countdown for this order.
                    if (status == 0) {
                        startCountdown(currentOrderId2);
                    } else if (status == 1) {
                        // Status 1 runs the 60-second consult timer and opens the calling screen
                        // only while activityVisible is true.
                        startConsultTimer();
                        if (this.activityVisible) {
                            Intent intent = new Intent(this.appContext, ConsultCallingActivity.class);
                            intent.putExtra("orderId", currentOrderId2);
                            intent.setFlags(268435456);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A status not accepted by isStatusOk ends tracking. The marker and id are
                    // cleared before any screen is shown, so refreshUnstableOrder will not start
                    // another check for this order.
                    SharedPrefsHelper.saveString(this.appContext, "newestUnstable", "false");
                    SharedPrefsHelper.saveString(this.appContext, "unstableOrderId", "");
                    // The result dialog is used when no consult screen is on top, or when the
                    // screen on top belongs to a different order.
                    if (!isInConsultActivity() || !this.currentOrderId.equals(currentOrderId2)) {
                        // a result dialog was already shown for this order
                        if (currentOrderId2.equals(SharedPrefsHelper.getString(this.appContext, "lastAlertIdString", ""))) {
                            return;
                        }
                        // Statuses 2 and 3 lead to the completion dialog, and 4 to 6 to the
                        // failure dialog. Any other value shows nothing.
                        if (status == 2 || status == 3) {
                            showConsultCompleteDialog(currentOrderId2);
                        } else if (status == 4 || status == 5 || status == 6) {
                            showConsultFailDialog(currentOrderId2);
                        }
                    } else {
                        // Here a consult screen for this same order is on top. Only the wait and
                        // calling screens move on. If the completion or failure screen is already
                        // on top, nothing is started, so no second copy opens.
                        String className = AppUtils.getTopActivityName(this.appContext);
                        if (className.contains("ConsultWaitActivity") || className.contains("ConsultCallingActivity")) {
                            if (status == 2 || status == 3) {
                                Intent intent2 = new Intent(this.appContext, CompleteConsultActivity.class);
                                intent2.putExtra("orderId", currentOrderId2);
                                intent2.setFlags(268435456);
                                startActivity(intent2);
                            } else if (status == 4 || status == 5 || status == 6) {
                                Intent intent3 = new Intent(this.appContext, ConsultCallFailActivity.class);
                                intent3.putExtra("orderId", currentOrderId2);
                                intent3.setFlags(268435456);
                                startActivity(intent3);
                            }
                        }
                    }
                }
            } else {
                // Setting serverError is the only effect of a non-OK result; the current timers
                // keep ticking.
                this.serverError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the tasks and timers that exist, since each field stays null until its first
     * start. A cancelled Timer cannot schedule again, so each start method creates a new one.
     */
    private void cancelTimers() {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        if (this.consultTask != null) {
            this.consultTask.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        if (this.consultTimer != null) {
            this.consultTimer.cancel();
        }
    }

    /**
     * Computes the seconds left in the wait for this order and starts a one-second tick. The wait
     * is 5 minutes unless useServerWait supplies another value. With 5 minutes, a start saved
     * 120000 ms ago gives delta 300000 - 120000 = 180000, so countdownSeconds is 180. A start
     * saved 400000 ms ago gives a negative delta, so onCountdownFinished runs at once and no timer
     * starts.
     */
    private void startCountdown(String currentOrderId2) {
        int waitMinutes2 = 5;
        String timerStartName = currentOrderId2 + "TimerStart";
        // The start time is stored per order under the id plus "TimerStart". A non-numeric stored
        // value throws out of this method into handleConsultInfo's catch.
        long start = Long.parseLong(SharedPrefsHelper.getString(this.appContext, timerStartName, "0"));
        try {
            if (this.useServerWait) {
                // A null config or a non-numeric value is caught below, and the default of 5
                // stays.
                waitMinutes2 = Integer.parseInt(this.consultConfig.getConsultSetting().getWaitMinutes());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // the start time is stored so a running countdown survives a restart
        if (start == 0) {
            SharedPrefsHelper.saveString(this.appContext, timerStartName, "" + System.currentTimeMillis());
            this.countdownSeconds = waitMinutes2 * 60;
        } else {
            long delta = 60 * waitMinutes2 * 1000 - (System.currentTimeMillis() - start);
            if (delta <= 0) {
                onCountdownFinished();
                return;
            }
            this.countdownSeconds = (int) (delta / 1000);
        }
        this.countdownTask = new CountdownTask();
        // A daemon timer, so it does not keep the process alive. The first tick comes one second
        // after scheduling and then every second.
        this.countdownTimer = new Timer(true);
        this.countdownTimer.schedule(this.countdownTask, 1000, 1000);
    }

    /**
     * Stops the countdown and schedules a follow-up on a Handler bound to the calling thread's
     * Looper, so it must be called on a thread that has one. The per-order flag, the id plus
     * "fiveMinutesComplete", picks the delay. The first call posts SendEmptyMessageRunnable2 after
     * 3 s and sets the flag; later calls post SendEmptyMessageRunnable after 60 s. The flag is set
     * whatever the actual wait length was, and the consult timer is left running.
     */
    final void onCountdownFinished() {
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        // The order id comes from preferences, not from startCountdown's argument.
        // handleConsultInfo saves both as the same value before starting the countdown.
        String tempId = SharedPrefsHelper.getString(this.appContext, "unstableOrderId", "");
        if (SharedPrefsHelper.getString(this.appContext, tempId + "fiveMinutesComplete", "false").equals("true")) {
            new Handler().postDelayed(new SendEmptyMessageRunnable(this), 60000);
            return;
        }
        new Handler().postDelayed(new SendEmptyMessageRunnable2(this), 3000);
        SharedPrefsHelper.saveString(this.appContext, tempId + "fiveMinutesComplete", "true");
    }

    /**
     * Cancels only the consult timer, leaving any countdown running. It then re-reads the unstable
     * order and may start a new status check.
     */
    final void resumeUnstableCheck() {
        if (this.consultTask != null) {
            this.consultTask.cancel();
        }
        if (this.consultTimer != null) {
            this.consultTimer.cancel();
        }
        refreshUnstableOrder();
    }

    /**
     * Resets waitSeconds to 60 before the first tick, which comes one second after scheduling on a
     * new daemon timer.
     */
    private void startConsultTimer() {
        this.waitSeconds = 60;
        this.consultTask = new ConsultTimerTask();
        this.consultTimer = new Timer(true);
        this.consultTimer.schedule(this.consultTask, 1000, 1000);
    }

    /**
     * Both result dialogs open the same activity and differ only in the "type" extra: "complete"
     * here and "fail" below.
     */
    private void showConsultCompleteDialog(String currentOrderId2) {
        Intent intent = new Intent(this.appContext, ConsultResultDialogActivity.class);
        intent.putExtra("orderId", currentOrderId2);
        intent.putExtra("type", "complete");
        intent.setFlags(268435456);
        startActivity(intent);
    }

    private void showConsultFailDialog(String currentOrderId2) {
        Intent intent = new Intent(this.appContext, ConsultResultDialogActivity.class);
        intent.putExtra("orderId", currentOrderId2);
        intent.putExtra("type", "fail");
        intent.setFlags(268435456);
        startActivity(intent);
    }

    /**
     * Matches by substring of the top activity's name. It is true for the completion, failure,
     * wait and calling screens, and for any other name containing one of those strings.
     */
    private boolean isInConsultActivity() {
        String className = AppUtils.getTopActivityName(this.appContext);
        return className.contains("CompleteConsultActivity") || className.contains("ConsultCallFailActivity") || className.contains("ConsultWaitActivity") || className.contains("ConsultCallingActivity");
    }

    /**
     * Each field gets a full endpoint prefix ending in "?", so query parameters can be appended
     * directly. vd and period paths use CONTENT_SERVER as their base; the rest use API_SERVER.
     */
    private void initServerUrls() {
        // test server when the flag is set, production otherwise
        if (AppConstants.IS_ENABLED) {
            AppConstants.CONTENT_SERVER = "http://staging.example";
            AppConstants.API_SERVER = "http://staging.example";
        } else {
            AppConstants.CONTENT_SERVER = "https://api.example";
            AppConstants.API_SERVER = "https://api.example";
        }
        // These URLs are built from the server values once at startup. Changing CONTENT_SERVER or
        // API_SERVER later leaves them pointing at the old host until this method runs again.
        AppConstants.VD_TAG_LIST_URL = AppConstants.CONTENT_SERVER + "/peanut/vd/vd_tag_list?";
        AppConstants.TIP_INFO_URL = AppConstants.CONTENT_SERVER + "/peanut/period/tip_info?";
        AppConstants.VD_SET_LIST_URL = AppConstants.CONTENT_SERVER + "/peanut/vd/vd_set_list?";
        AppConstants.VC_GET_URL = AppConstants.API_SERVER + "/peanut/api/vc/get?";
        AppConstants.USER_REGIST_URL = AppConstants.API_SERVER + "/peanut/api/user/regist?";
        AppConstants.USER_GETUI_URL = AppConstants.API_SERVER + "/peanut/api/user/getui?";
        AppConstants.USER_MODIFY_URL = AppConstants.API_SERVER + "/peanut/api/user/modify?";
        AppConstants.FORTUNE_BALANCE_URL = AppConstants.API_SERVER + "/peanut/api/fortune/balance?";
        // A few endpoints sit under /peanutsvr rather than /peanut: payorder, preinfo, consult new
        // and close, and the points calls.
        AppConstants.FORTUNE_PAYORDER_URL = AppConstants.API_SERVER + "/peanutsvr/api/fortune/payorder?";
        AppConstants.USER_OTHLOGIN_URL = AppConstants.API_SERVER + "/peanut/api/user/othlogin?";
        AppConstants.USER_BINDPH_URL = AppConstants.API_SERVER + "/peanut/api/user/bindph?";
        AppConstants.USER_LOGIN_URL = AppConstants.API_SERVER + "/peanut/api/user/login?";
        AppConstants.VC_VERIFY_URL = AppConstants.API_SERVER + "/peanut/api/vc/verify?";
        AppConstants.USER_RESET_PASSWD_URL = AppConstants.API_SERVER + "/peanut/api/user/reset_passwd?";
        AppConstants.USER_CHANGE_PASSWD_URL = AppConstants.API_SERVER + "/peanut/api/user/change_passwd?";
        AppConstants.USER_LOGOUT_URL = AppConstants.API_SERVER + "/peanut/api/user/logout?";
        AppConstants.CONSULT_PREINFO_URL = AppConstants.API_SERVER + "/peanutsvr/api/consult/preinfo?";
        AppConstants.CONSULT_APPRAISE_URL = AppConstants.API_SERVER + "/peanut/api/consult/appraise?";
        AppConstants.CONSULT_COMPLAIN_NEW_URL = AppConstants.API_SERVER + "/peanut/api/consult/complain/new?";
        AppConstants.CONSULT_HISTORY_URL = AppConstants.API_SERVER + "/peanut/api/consult/history?";
        AppConstants.CONSULT_DETAIL_URL = AppConstants.API_SERVER + "/peanut/api/consult/detail?";
        AppConstants.COUPON_LIST_URL = AppConstants.API_SERVER + "/peanut/api/coupon/list?";
        AppConstants.CONSULT_NEW_URL = AppConstants.API_SERVER + "/peanutsvr/api/consult/new?";
        AppConstants.CONSULT_CLOSE_URL = AppConstants.API_SERVER + "/peanutsvr/api/consult/close?";
        AppConstants.CONSULT_COMPLAIN_DETAIL_URL = AppConstants.API_SERVER + "/peanut/api/consult/complain/detail?";
        AppConstants.USER_UPDEV_URL = AppConstants.API_SERVER + "/peanut/api/user/updev?";
        AppConstants.USER_GETSUMUI_URL = AppConstants.API_SERVER + "/peanut/api/user/getsumui?";
        AppConstants.USER_GETSUMBADGE_URL = AppConstants.API_SERVER + "/peanut/api/user/getsumbadge?";
        AppConstants.CONFIG_STARTUP_URL = AppConstants.API_SERVER + "/peanut/api/config/startup?";
        AppConstants.POINTS_GET_URL = AppConstants.API_SERVER + "/peanutsvr/api/points/get?";
        AppConstants.CONSULT_AUDIORECORD_URL = AppConstants.API_SERVER + "/peanut/api/consult/audiorecord?";
        AppConstants.POINTS_NOTIFY_URL = AppConstants.API_SERVER + "/peanutsvr/api/points/notify?";
        AppConstants.USER_QUICKLOGIN_URL = AppConstants.API_SERVER + "/peanut/api/user/quicklogin?";
        AppConstants.VD_OP_URL = AppConstants.CONTENT_SERVER + "/peanut/vd/op?";
        AppConstants.CIRCLE_LIST_URL = AppConstants.API_SERVER + "/peanut/api/forum/circle/list?";
        AppConstants.CIRCLE_ADD_URL = AppConstants.API_SERVER + "/peanut/api/forum/circle/add?";
        AppConstants.CIRCLE_GROUPS_URL = AppConstants.API_SERVER + "/peanut/api/forum/circle/groups?";
        AppConstants.ARTICLE_LIST_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/list?";
        AppConstants.CIRCLE_DETAIL_URL = AppConstants.API_SERVER + "/peanut/api/forum/circle/detail?";
        AppConstants.ARTICLE_DETAIL_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/detail?";
        AppConstants.REPLY_LIST_URL = AppConstants.API_SERVER + "/peanut/api/forum/reply/list?";
        AppConstants.ARTICLE_COLLECT_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/collect?";
        AppConstants.ARTICLE_REPORT_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/report?";
        AppConstants.ARTICLE_MY_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/my?";
        AppConstants.REPLY_CREATE_URL = AppConstants.API_SERVER + "/peanut/api/forum/reply/create?";
        AppConstants.MESSAGE_MY_URL = AppConstants.API_SERVER + "/peanut/api/message/my?";
        AppConstants.MESSAGE_READ_URL = AppConstants.API_SERVER + "/peanut/api/message/read?";
        AppConstants.ARTICLE_UPLOADIMG_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/create/uploadimg?";
        AppConstants.ARTICLE_CREATE_FINISH_URL = AppConstants.API_SERVER + "/peanut/api/forum/article/create/finish?";
        AppConstants.USER_CHANGE_HEADIMG_URL = AppConstants.API_SERVER + "/peanut/api/user/change_headimg?";
    }

    /**
     * Reads the package's signing signatures and writes all their bytes into one buffer in array
     * order. It returns the MD5 of that buffer as 32 lowercase hex characters, or null if any step
     * throws.
     */
    private String getSignatureMd5() {
        Signature[] signatures = null;
        try {
            signatures = getPackageManager().getPackageInfo("com.pelralia.peanutobstetrics.app", 64).signatures;
            StringBuilder builder1 = new StringBuilder();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Signature signature : signatures) {
                builder1.append(signature.toCharsString());
                out.write(signature.toByteArray());
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(out.toByteArray());
            return toHexString(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, into a buffer twice the input
     * length. b[i] >>> 4 widens the byte with its sign, so the & 15 mask is what keeps the index
     * in 0..15. Byte -1 gives "ff", byte 10 gives "0a", and an empty array gives an empty string.
     */
    public static String toHexString(byte[] b) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] buf = new char[(b.length * 2)];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            // j2 is the slot for the low digit, and j ends each pass two places further on.
            int j2 = j + 1;
            buf[j] = HEX_DIGITS[(b[i] >>> 4) & 15];
            j = j2 + 1;
            buf[j2] = HEX_DIGITS[b[i] & 15];
        }
        return new String(buf);
    }

    /**
     * Runs on the timer's thread and only posts an empty message, so the work for each tick
     * happens on countdownHandler's thread.
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            MyApplication.this.countdownHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The same hand-off for the consult timer, posting each tick to consultHandler.
     */
    private class ConsultTimerTask extends TimerTask {
        @Override
        public void run() {
            MyApplication.this.consultHandler.sendEmptyMessage(0);
        }
    }
}
