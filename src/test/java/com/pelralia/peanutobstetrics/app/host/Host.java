package com.pelralia.peanutobstetrics.app.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: starts the stand-in server, launches the activities
 * the app starts, and lets the main looper and the app's own threads run.
 */
public final class Host {
	private Host() {
	}

	/** Runs the main looper in steps of 100 ms of its clock (and a little real time, for the
	 * app's threads and the server) until the condition holds or maxMillis have passed. */
	public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
		for (long waited = 0; waited < maxMillis; waited += 100) {
			if (condition.getAsBoolean()) return true;
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Launches the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs until the activity starts another one, and launches that one; null if none within maxMillis. */
	public static Activity follow(Activity from, long maxMillis) {
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, maxMillis);
		return next[0] == null || next[0].getComponent() == null ? null : launch(next[0]);
	}

	/** The program's start: the server, the launcher, the splash, and the activity it opens. */
	public static Activity start() {
		StubServer.start();
		long clock = SystemClock.uptimeMillis();
		long began = System.currentTimeMillis();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash runs its 2 s on the clock at once; on a device they pass in real time, while
		// the startup calls come back (the tabs the config allows depend on them). The next
		// screen comes no sooner than that here either.
		long splash = SystemClock.uptimeMillis() - clock;
		while (System.currentTimeMillis() - began < splash) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		Activity main = follow(welcome, 8000);
		return main == null ? welcome : main;
	}

	/** Shows MainActivity's tab at index (-1: the last) as a tap on it would, and returns the tab's activity. */
	public static Activity tab(Activity main, int index) {
		TabActivity tabs = (TabActivity) main;
		tabs.getTabHost().setCurrentTab(index < 0 ? tabs.getTabWidget().getTabCount() + index : index);
		ShadowLooper.idleMainLooper();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Logs in on the app's own login screen; true when the screen closed, logged in. */
	public static boolean logIn(String phone, String password) {
		Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
		((EditText) login.findViewById(R.id.logIn_PhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.logIn_Secret)).setText(password);
		login.findViewById(R.id.logIn_LogIn_Button).performClick();
		return runUntil(login::isFinishing, 20000);
	}

	/** The visible view under root that shows exactly this text, or null. */
	public static TextView textView(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = textView(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts a view and its visible children show, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collectTexts(view, out);
		return out.toString();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) out.append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
		}
	}
}
