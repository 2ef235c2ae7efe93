package com.pelralia.peanutobstetrics.app.consult;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CompleteConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultRecordActivity;
import com.pelralia.peanutobstetrics.app.UI.ConsultWaitActivity;
import com.pelralia.peanutobstetrics.app.UI.SubmitOrderActivity;
import com.pelralia.peanutobstetrics.app.UI.WelcomeActivity;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.Util.WheelView;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.ConsultArea;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the consult tests share: the tab, the order form, quick login, the server's side. */
final class Steps {
	private Steps() {
	}

	/**
	 * How long (on the looper's clock, which Host.runUntil runs five times faster than real time)
	 * a step may wait for the server.
	 */
	static final long NET = 30000;

	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();
	/** The launched activities, oldest first (the back stack). */
	private static final List<WeakReference<Activity>> stack = new ArrayList<>();

	/**
	 * Runs until the app starts an activity and launches it as the system would: the activity in
	 * front (front, when this class launched it) pauses, the new one comes up, then front stops
	 * (and is destroyed when it is finishing).
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T go(Activity front, long maxMillis) {
		Intent[] next = new Intent[1];
		Host.runUntil(() -> (next[0] = shadowOf(front).getNextStartedActivity()) != null, maxMillis);
		assertNotNull("an activity is started", next[0]);
		ActivityController<? extends Activity> was = controllers.get(front);
		for (ActivityController<? extends Activity> tabs : controllers.values()) {
			if (was == null && tabs.get() instanceof TabActivity
					&& ((TabActivity) tabs.get()).getLocalActivityManager().getCurrentActivity() == front) {
				was = tabs;
			}
		}
		if (was != null) {
			was.pause();
		}
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		controllers.put(controller.get(), controller);
		stack.add(new WeakReference<>(controller.get()));
		if (was != null) {
			was.stop();
			if (was.get().isFinishing()) {
				was.destroy();
			}
		}
		return (T) controller.get();
	}

	/**
	 * The program's start, as Host.start() does it, with each activity's lifecycle kept: the server,
	 * the launcher, the splash, and MainActivity it opens.
	 */
	static Activity start() {
		StubServer.start();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		stack.clear();
		controllers.put(welcome.get(), welcome);
		// The splash runs on the looper's clock, the startup configs come over the network in real
		// time: let them arrive before the splash may end, as they would on a device.
		MyApplication app = (MyApplication) welcome.get().getApplication();
		for (long end = System.currentTimeMillis() + NET / 3; System.currentTimeMillis() < end
				&& !(app.isUseServerWait() && !SharedPrefsHelper.getString(app, "startup_hide_consult_tab", "").isEmpty()); ) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return go(welcome.get(), NET);
	}

	/**
	 * After front finished itself (its back button): it is destroyed and the activity below it
	 * comes back to the front, which is returned.
	 */
	static Activity back(Activity front) {
		assertTrue("the screen closes", front.isFinishing());
		ActivityController<? extends Activity> closing = controllers.get(front);
		closing.pause();
		Activity below = null;
		for (WeakReference<Activity> ref : stack) {
			Activity a = ref.get();
			if (a != null && a != front && !a.isFinishing() && !a.isDestroyed()) {
				below = a;
			}
		}
		if (below != null) {
			controllers.get(below).restart().resume();
		}
		closing.stop().destroy();
		return below;
	}

	/** The user leaves the app from this activity and comes back to it. */
	static void leaveAndReturn(Activity front) {
		ActivityController<? extends Activity> controller = controllers.get(front);
		controller.pause();
		controller.stop();
		Host.runUntil(() -> false, 300);
		controller.restart().resume();
	}

	/** Clicks the consult tab of MainActivity and returns its activity. */
	static ConsultActivity consultTab(Activity main) {
		TabHost tabs = ((TabActivity) main).getTabHost();
		String title = main.getString(R.string.tab_consult);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
			View tab = tabs.getTabWidget().getChildTabViewAt(i);
			titles.append(((TextView) tab.findViewById(R.id.tab_title)).getText()).append(';');
			if (title.equals(((TextView) tab.findViewById(R.id.tab_title)).getText().toString())) {
				tab.performClick();
			}
		}
		assertTrue("the consult tab opens; tabs: " + titles, Host.runUntil(() -> ((TabActivity) main).getLocalActivityManager()
				.getCurrentActivity() instanceof ConsultActivity, 3000));
		return (ConsultActivity) ((TabActivity) main).getLocalActivityManager().getCurrentActivity();
	}

	/** From the program's start to the order form: the consult tab, its overlay closed, "begin". */
	static SubmitOrderActivity orderForm() {
		ConsultActivity consult = consultTab(start());
		View overlay = consult.findViewById(R.id.consultDialog);
		if (overlay.getVisibility() == View.VISIBLE) {
			consult.findViewById(R.id.consultDialogClose).performClick();
		}
		consult.findViewById(R.id.consultBeginConsult).performClick();
		return go(consult, 2000);
	}

	/** Logs in on the order form's logged-out panel with a code sent to phone. */
	static void quickLogin(SubmitOrderActivity form, String phone) {
		assertTrue("the logged-out form shows", Host.runUntil(() -> visible(form, R.id.submitLogoutGetCaptcha)
				&& text(form, R.id.submitPricePerMinute).length() > 0, NET));
		((EditText) form.findViewById(R.id.submitLogoutUserPhone)).setText(phone);
		String before = StubServer.lastCode(phone);
		form.findViewById(R.id.submitLogoutGetCaptcha).performClick();
		String[] code = new String[1];
		assertTrue("a code is sent and the button counts down", Host.runUntil(() -> (code[0] = StubServer.lastCode(phone)) != null
				&& !code[0].equals(before) && !form.findViewById(R.id.submitLogoutGetCaptcha).isClickable(), NET));
		((EditText) form.findViewById(R.id.submitLogoutEnterCaptcha)).setText(code[0]);
		form.findViewById(R.id.submitLogoutSureButton).performClick();
		boolean in = Host.runUntil(() -> visible(form, R.id.submitSubmitInfoLoginBack)
				&& text(form, R.id.submitUserPhoneText).equals(phone), NET);
		assertTrue("logged in, the form shows the phone; toast " + toast() + "; shows " + Host.texts(form.getWindow().getDecorView()), in);
	}

	/** The order form of a user logged in with phone, from the program's start. */
	static SubmitOrderActivity loggedInForm(String phone) {
		SubmitOrderActivity form = orderForm();
		quickLogin(form, phone);
		return form;
	}

	/**
	 * From the program's start: logs in with phone on the order form, orders its first duration
	 * with nothing off and confirms; returns the wait screen.
	 */
	static ConsultWaitActivity placeOrder(String phone) {
		SubmitOrderActivity form = loggedInForm(phone);
		form.findViewById(R.id.submitSubmitButton).performClick();
		Activity confirm = go(form, 2000);
		confirm.findViewById(R.id.confirmOrderBeginConsultButton).performClick();
		ConsultWaitActivity wait = go(confirm, NET);
		assertTrue("the wait screen shows the order", Host.runUntil(() -> visible(wait, R.id.waitConsultWaitBack), NET));
		return wait;
	}

	/**
	 * From the program's start: an order of phone, called and finished (status 2) while the wait
	 * screen was left; back in the app, the finished screen follows.
	 */
	static CompleteConsultActivity finishedOrder(String phone) throws Exception {
		ConsultWaitActivity wait = placeOrder(phone);
		String id = orderId(wait);
		advance(id, 1);
		advance(id, 2);
		leaveAndReturn(wait);
		CompleteConsultActivity complete = go(wait, NET);
		assertTrue("the finished screen shows the order", Host.runUntil(() -> visible(complete, R.id.completeCompleteConsultBack), NET));
		drain(complete);
		return complete;
	}

	/** Lets the app settle, then forgets the starts of screens already shown (a second poll's). */
	static void drain(Activity front) {
		long end = System.currentTimeMillis() + 1000;
		Host.runUntil(() -> System.currentTimeMillis() > end, NET);
		while (shadowOf(front).getNextStartedActivity() != null) {
			// already followed
		}
	}

	/** The order a consult screen shows. */
	static String orderId(Activity screen) {
		return screen.getIntent().getStringExtra("orderId");
	}

	/**
	 * Opens a picker by its row, returns the wheel's rows as shown; picks row index and confirms
	 * unless index is negative (then the picker is cancelled).
	 */
	static List<String> pick(Activity screen, int rowId, int wheelId, int doneId, int cancelId, int index) {
		screen.findViewById(rowId).performClick();
		Host.runUntil(() -> false, 200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the picker shows", dialog != null && dialog.isShowing());
		WheelView wheel = dialog.findViewById(wheelId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < wheel.getViewAdapter().getCount(); i++) {
			String row = ((TextView) wheel.getViewAdapter().getView(i, null, new LinearLayout(screen)).findViewById(R.id.tempValue)).getText().toString();
			rows.add(row.substring(row.indexOf('#') + 1));
		}
		if (index >= 0) {
			wheel.setCurrentItem(index);
			dialog.findViewById(doneId).performClick();
		} else {
			dialog.findViewById(cancelId).performClick();
		}
		Host.runUntil(() -> false, 200);
		return rows;
	}

	/** Starts the exact intent a screen's row would (front stands for that screen) and returns the new screen. */
	static <T extends Activity> T open(Activity front, Class<? extends Activity> type) {
		front.startActivity(new Intent(front, type));
		return go(front, 2000);
	}

	/**
	 * The payment screen the app started for a result: runs it, then hands its answer back to
	 * the screen that asked, as the system would.
	 */
	static void pay(Activity asking) {
		Activity payment = go(asking, NET);
		assertTrue("the payment screen answers at once", payment.isFinishing());
		shadowOf(asking).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	/** The rows a list shows, each as bound by the list's own adapter (headers and footers left out). */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** Taps the list's load-more footer. */
	static void loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** From the program's start: logs in on the order form, goes back to the consult tab and opens the records. */
	static ConsultRecordActivity records(String phone) {
		SubmitOrderActivity form = loggedInForm(phone);
		form.findViewById(R.id.title_btn_left).performClick();
		ConsultActivity consult = consultTab(back(form));
		consult.findViewById(R.id.consultConsultRecord).performClick();
		return go(consult, 2000);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean visible(Activity activity, int id) {
		View view = activity.findViewById(id);
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return view != null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		return text == null ? "" : text.toString();
	}

	/** The server's record of the user with that phone (balance, points, coupons, orders...). */
	static JSONObject state(String phone) throws Exception {
		return new JSONObject(ConsultArea.control("state?phone=" + phone));
	}

	/** Moves an order on as the doctor's side would; returns the order. */
	static JSONObject advance(String orderId, int status) throws Exception {
		return new JSONObject(ConsultArea.control("status?id=" + orderId + "&status=" + status));
	}
}
