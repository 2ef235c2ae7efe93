/*
 * Full-screen splash activity that prepares the app before the main screen. onCreate clears two
 * application values and then runs a fixed sequence: store screen size, paths and settings, call
 * the umeng and push libraries, start two background threads, and attach the splash animation.
 * handleStartupResponse turns a startup JSON reply into SharedPreferences strings and application
 * flags. When the result is not OK it falls back to applyDefaultStartup, and on a parse failure it
 * signals errorHandler. The three handlers and the animation listener are each built with this
 * activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import org.json.JSONObject;

public class WelcomeActivity extends Activity{

	Context context;
	AppSession startupSettings;
	boolean isStarted;

	private final String tag = "WelcomeActivity";

	MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// One try covers every step, so a failure in any step is only printed and all steps after
		// it are skipped.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_welcome);
			context = this;

			// app must be assigned before initSettings, which calls app.setPendingConsult on it.
			app = (MyApplication) getApplication();
			app.setConsultConfig(null);
			app.setUseServerWait(false);

			initSettings();
			initUmeng();
			initPush();
			startDataThread();
			startConfigThread();
			showSplashAnimation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initSettings()
	{
		try {
			// The exit mark is written as "true" only when nothing is stored yet, so it acts as a
			// first-run default and a later value is never overwritten here.
			String mark = SharedPrefsHelper.getString(this,"initiativelyExit","");
			if(mark.equals(""))
			{
				SharedPrefsHelper
						.saveString(this, "initiativelyExit", "true");
			}
			// Screen size in pixels goes into static AppConstants fields; WritePostActivity's
			// image adapter divides SCREEN_WIDTH to size its grid cells.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);

			AppConstants.SCREEN_WIDTH = metric.widthPixels;

			AppConstants.SCREEN_HEIGHT = metric.heightPixels;

			app.setPendingConsult(true);
			// Trailing slash lets callers append a file name directly.
			AppConstants.BASE_DIR_PATH = getApplicationContext()
					.getFilesDir().getAbsolutePath() + "/";
			AppConstants.CURRENT_USER_ID = getString(R.string.about_us_version);
			AppConstants.DEVICE_ID = getString(R.string.app_dir_name);
			AppConstants.CACHE_DIR_PATH = getString(R.string.wx_app_id);
			AppConstants.DOWNLOAD_DIR_PATH = getString(R.string.wx_app_secret);
			AppConstants.LOG_DIR_PATH = getString(R.string.qq_app_id);
			AppConstants.PHOTO_DIR_PATH = getString(R.string.qq_app_key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initUmeng() {
		com.umeng.a.g.d(false);
		com.umeng.a.g.d(this);
	}

	private void initPush() {
		try {
			// initialize push manager
			PushManager.getInstance().initialize(this.getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startDataThread() {
		try {
			// Each runnable receives this activity, and neither thread is joined, so onCreate
			// moves on at once and the two threads may finish in any order.
			Thread thread = new Thread(new WelcomeStartupConfigRunnable(this));
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startConfigThread() {
		try {
			Thread thread = new Thread(new WelcomeHideConsultInfoRunnable(this));
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Field initialisers build these handlers when the activity object is created, so they already
	 * exist before onCreate starts the threads.
	 */
	Handler timerHandler = new WelcomeOpenMainHandler(this);

	Handler navigateHandler = new WelcomeStartupHandler(this);

	Handler errorHandler = new WelcomeHideConsultHandler(this);

	/**
	 * Takes the raw startup reply text. hide_consult_tab, consult_badge_type, hide_profile_item
	 * and hide_activity_item are required reads, so a missing one throws; entries saved before
	 * that point stay stored and errorHandler receives -1.
	 */
	final void handleStartupResponse(String json) {
		try {
			JSONObject responseObj = new JSONObject(json);

			String result = responseObj.getString("result");

			if (result.equals(AppConstants.OK_STATUS)) {
				JSONObject data = responseObj.getJSONObject("data");

				boolean groupHideConsult = data
						.getBoolean("hide_consult_tab");
				// The boolean is stored as the string "true" or "false" by concatenating it with
				// an empty string.
				SharedPrefsHelper.saveString(context, "startup_hide_consult_tab",
						groupHideConsult + "");
				app.setAutoRefresh(groupHideConsult);

				SharedPrefsHelper.saveString(context,"startup_consult_btn_type",
						data.getString("consult_badge_type"));

				SharedPrefsHelper.saveString(context,"startup_hide_profile_item",
						data.getBoolean("hide_profile_item") + "");

				// An absent optional URL is stored as an empty string, so a value from an earlier
				// launch is cleared.
				if (data.has("profile_page_url")) {
					SharedPrefsHelper.saveString(context,
							"startup_profile_page_url",
							data.getString("profile_page_url"));
				} else {
					SharedPrefsHelper.saveString(context,
							"startup_profile_page_url", "");
				}

				SharedPrefsHelper.saveString(context,
						"startup_hide_activity_item",
						data.getBoolean("hide_activity_item") + "");

				if (data.has("activity_page_url")) {
					SharedPrefsHelper.saveString(context,
							"startup_activity_page_url",
							data.getString("activity_page_url"));
				} else {
					SharedPrefsHelper.saveString(context,
							"startup_activity_page_url", "");
				}

				// activity_id replaces the push token only when present; otherwise the
				// application's current token is left as it was.
				if (data.has("activity_id")) {
					app.setPushToken(data.getString("activity_id"));
				}

				// A reply without hide_forum behaves as if it were true.
				if (data.has("hide_forum")) {
					app.setNotifyEnabled(data.getBoolean("hide_forum"));
				} else {
					app.setNotifyEnabled(true);
				}
				if(data.has("forum_share_url"))
				{
					String shareUrl = data.getString("forum_share_url");
					// A separator is appended so callers can add parameters directly:
					// "/share?id=1" becomes "/share?id=1&" and "/share" becomes "/share?". Without
					// forum_share_url, SHARE_VIDEO_URL keeps its earlier value.
					if(shareUrl.contains("?"))
					{
						AppConstants.SHARE_VIDEO_URL = shareUrl+"&";
					}
					else
					{
						AppConstants.SHARE_VIDEO_URL = shareUrl+"?";
					}

				}

			} else {
				// A readable reply whose result is not OK uses the defaults and does not signal
				// errorHandler.
				applyDefaultStartup();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			errorHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Overwrites the profile and activity keys that a successful reply would set, so values from
	 * an earlier launch do not linger; startup_hide_consult_tab is left as stored. The push token
	 * comes from the stored Applist_ActivityRedPointId value, or "0" when none is stored.
	 */
	final void applyDefaultStartup() {
		app.setAutoRefresh(true);
		app.setNotifyEnabled(true);

		SharedPrefsHelper.saveString(context,"startup_consult_btn_bg", "");
		SharedPrefsHelper.saveString(context,"startup_hide_profile_item", "");
		SharedPrefsHelper.saveString(context,"startup_profile_page_url", "");
		SharedPrefsHelper.saveString(context,"startup_hide_activity_item", "");
		SharedPrefsHelper.saveString(context,"startup_activity_page_url", "");
		app.setPushToken(SharedPrefsHelper.getString(context,"Applist_ActivityRedPointId", "0"));
		SharedPrefsHelper.saveString(context,"startup_consult_btn_type", "normal");

	}

	private void showSplashAnimation() {
		try {
			// A failure here, such as a missing view, is printed and leaves the splash without an
			// animation or listener.
			ImageView img = (ImageView) findViewById(R.id.loding_im);
			AppUtils.displayDrawableImage(img, R.drawable.start_page, false);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.loding);
			img.setAnimation(anim);
			anim.setAnimationListener(new WelcomeAnimationListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}

}
