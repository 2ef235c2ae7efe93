/*
 * Hosts the tab bar of the main screen. onCreate reads flags on the MyApplication instance and
 * picks the starting tab, either from the openTab intent extra or from the AppSession config. It
 * may show a configured alert dialog before building the tabs. onResume redirects to
 * WelcomeActivity when the application reports no pending consult. It may also start a background
 * badge request, whose reply handleBadgeResponse turns into a change of the last tab's icon. Two
 * back presses within three seconds close the activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import org.json.JSONObject;

public class MainActivity extends TabActivity {
    MyApplication app;
    /**
     * Belongs to this activity instance only.
     */
    private TabHost tabHost;
    /**
     * Time in milliseconds of the last back press that did not close the screen; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Tab index applied at the end of setupTabs. It is set from the openTab extra or the config,
     * and stays 0 otherwise.
     */
    private int currentTabIndex = 0;
    Context context;

    AppSession configManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(R.layout.activity_main);

            context = this;

            // register for push with the xinge id and key
            com.push.a_2.a()
                    .a(this, 1, getString(R.string.xinge_id), getString(R.string.xinge_key), new PushTokenCallback(this))
                    .b();

            app = (MyApplication) this.getApplication();
            configManager = app.getConsultConfig();
            // When the server-wait flag is off, both flags are forced on. setupTabs reads them,
            // and with both true the circle and consult tabs are left out.
            if (!app.isUseServerWait()) {
                app.setAutoRefresh(true);
                app.setNotifyEnabled(true);
            }

            // -1 means no tab was requested, and only then can the config tab and alert apply. A
            // requested index outside 0 to 4 is ignored and the first tab stays current; for
            // example, openTab 7 keeps index 0.
            int openTabIndex = this.getIntent().getIntExtra("openTab", -1);
            if (openTabIndex == -1) {
                if (app.isUseServerWait()) {
                    // Exceptions from the config are caught here, so a bad alert entry still lets
                    // the tabs be built.
                    try {
                        showUpdateAlert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (openTabIndex >= 0
                        && openTabIndex <= 4)
                    currentTabIndex = openTabIndex;
            }

            setupTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides the start tab and an optional config alert. The startup tab must parse to a value
     * from 0 to 4; any other value, or a parse failure, falls back to 0.
     */
    private void showUpdateAlert() {
        try {
            int spTabIndex = Integer.parseInt(configManager
                    .getStartup().getTab());
            if (spTabIndex >= 0
                    && spTabIndex <= 4)
                currentTabIndex = spTabIndex;
            else
                currentTabIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
            currentTabIndex = 0;
        }

        // The alert shows only when enabled is "1". With showOnce "1" it shows on every start.
        // Otherwise it shows when the stored alert_id differs from the config id, and the new id
        // is then stored. For example, stored "3" with config "5" shows the alert and stores "5",
        // and a later start with config "5" shows nothing. The default "-1" means no id has been
        // stored yet.
        boolean showAlert = false;
        if (configManager.getAlert().getEnabled().equals("1")) {
            if (configManager.getAlert().getShowOnce().equals("1")) {
                showAlert = true;
            } else {
                String alertId = SharedPrefsHelper.getString(context,
                        "alert_id", "-1");
                if (alertId.equals("-1")) {
                    showAlert = true;
                    SharedPrefsHelper.saveString(context, "alert_id",
                            configManager.getAlert().getId());
                } else {
                    // A non-numeric stored or config id throws NumberFormatException here. That
                    // leaves this method and is caught in onCreate, so no alert is shown.
                    int configId = Integer.parseInt(configManager.getAlert()
                            .getId());
                    if (Integer.parseInt(alertId) != configId) {
                        showAlert = true;
                        SharedPrefsHelper.saveString(context, "alert_id", configId + "");
                    }
                }
            }
        }

        if (showAlert) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(configManager.getAlert().getTitle());
            builder.setMessage(configManager.getAlert().getMessage());
            builder.setPositiveButton(configManager.getAlert()
                    .getPositiveText(), new MainUpdateDialogListener(this));
            builder.setNegativeButton(configManager.getAlert()
                    .getNegativeText(), new MainDialogDismissListener(this));
            builder.show();

            com.umeng.a.g.b(context, "AlertShow2");
        }
    }

    /**
     * Sets up tabs.
     */
    private void setupTabs() {

        // Initiating the Tab Host
        tabHost = getTabHost();
        tabHost.setup();

        /*
         * we need to setup intents to open each tab activity using
		 * tabhost.newTabSpec
		 */
        Intent lesson = new Intent().setClass(this,
                LessonClassificationActivity.class);
        // Tabs are added in the order lesson, today, circle, consult, personal, with circle and
        // consult optional. That gives three to five tabs, and personal is added last, which
        // updateMessageBadge relies on.
        addTab(new TextView(this), getString(R.string.tab_lesson),
                R.drawable.tab_btn_lesson, lesson);

        Intent today = new Intent().setClass(this, TodayActivity.class);
        addTab(new TextView(this), getString(R.string.tab_today),
                R.drawable.tab_btn_today, today);

        // The circle tab appears only when notifications are off on the application object, and
        // the consult tab only when auto refresh is off.
        if (!app.isNotifyEnabled()) {
            Intent circle = new Intent().setClass(this, CircleActivity.class);
            addTab(new TextView(this), getString(R.string.tab_circle),
                    R.drawable.tab_btn_circle, circle);
        }

        if (!app.isAutoRefresh()) {
            Intent consult = new Intent().setClass(this, ConsultActivity.class);
            addTab(new TextView(this), getString(R.string.tab_consult),
                    R.drawable.tab_btn_consult, consult);
        }

        Intent personal = new Intent().setClass(this, PersonalActivity.class);
        addTab(new TextView(this), getString(R.string.tab_personal),
                R.drawable.tab_btn_personal, personal);

        // Set tab when initialising
        tabHost.setCurrentTab(currentTabIndex);
    }

    /**
     * Adds a tab to the GUI and assigns the given intent to it.
     *
     * @param v      view
     * @param intent intent that the tab will carry with it
     */
    private void addTab(View v, final String TabTag, final int drawable,
                        final Intent intent) {
        // TabTag serves as both the spec tag and the visible title. A failure is printed and that
        // tab is skipped, so the remaining tabs are still added.
        try {
            View tabIndicator = createTabIndicator(tabHost.getContext(),
                    TabTag, drawable);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(TabTag)
                    .setIndicator(tabIndicator).setContent(intent);
            tabHost.addTab(tabSpec);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the indicator view of a tab.
     *
     * @param context interface to global information about an application environment
     * @param title   tab title
     * @return View instance
     */
    private static View createTabIndicator(Context context, String title, int icon) {
        // Inflated without a parent, so the root layout params are not applied until the TabWidget
        // adds the view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tab_indicator, null);
        ((TextView) view.findViewById(R.id.tab_title)).setText(title);
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(icon);

        return view;
    }

    /**
     * Runs MainRedPointRequestRunnable on a new thread.
     */
    private void requestBadgeCount() {
        new Thread(new MainRedPointRequestRunnable(this)).start();
    }

    Handler badgeHandler = new MainRedPointHandler(this);

    /**
     * Parses the badge reply. A badge above 0 gives true, so badge 2 shows the red-point icon,
     * while 0 or less restores the plain icon. A non-OK result or any parse error sends message -1
     * to badgeHandler instead of changing the icon.
     */
    void handleBadgeResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("result").equals(AppConstants.OK_STATUS)) {
                JSONObject data = json.getJSONObject("data");
                boolean hasNew = (data.getInt("badge") > 0);

                updateMessageBadge(hasNew);
            } else {
                badgeHandler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();

            badgeHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Always changes the last child of the TabWidget, which setupTabs fills with the personal tab
     * whatever the tab count. The tab_icon view inside that indicator gets the new image.
     */
    void updateMessageBadge(boolean hasNew) {
        if (hasNew) {
            ((ImageView) tabHost.getTabWidget()
                    .getChildAt(tabHost.getTabWidget().getChildCount() - 1)
                    .findViewById(R.id.tab_icon))
                    .setImageResource(R.drawable.tab_btn_personal_red_point);
        } else {
            ((ImageView) tabHost.getTabWidget()
                    .getChildAt(tabHost.getTabWidget().getChildCount() - 1)
                    .findViewById(R.id.tab_icon))
                    .setImageResource(R.drawable.tab_btn_personal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.push.b.d message = com.push.a_2.a().a(this);
        if (message != null) {
            String content = message.a;
            String customContent = message.b;
        }

        app = (MyApplication) this.getApplication();
        // Without a pending consult, the user is sent to WelcomeActivity and this activity
        // finishes. finish() does not leave this method, so the badge check below still runs.
        if (!app.isPendingConsult()) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            this.startActivity(intent);

            this.finish();
        }

        // The stored string defaults to "true", so the badge is requested only after
        // initiativelyExit has been saved with some other value.
        boolean isInitiativelyExit = SharedPrefsHelper.getString(context,
                "initiativelyExit", "true").equals("true");
        if (!isInitiativelyExit) {
            requestBadgeCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        com.push.a_2.a().b(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so the default finish is replaced by
        // handleBackPress. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }


    public void handleBackPress() {
        // The first press records the time, and a second press within 3000 ms finishes. For
        // example, presses at 10000 and 12500 ms finish, while a second press at 14000 ms only
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


}
