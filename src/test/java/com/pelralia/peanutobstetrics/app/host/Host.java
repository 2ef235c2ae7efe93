package com.pelralia.peanutobstetrics.app.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pelralia.peanutobstetrics.app.UI.WelcomeActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: starts the stand-in server, launches the activities
 * the app starts, and lets the main looper and the app's own threads run.
 */
public final class Host {
	/** The controllers of the activities launched here, for the lifecycle the system drives. */
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	private Host() {
	}

	/** Runs the main looper in steps of 100 ms of its clock (and a little real time, for the
	 * app's threads and the server) until the condition holds or maxMillis have passed. */
	public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
		for (long waited = 0; waited < maxMillis; waited += 100) {
			if (condition.getAsBoolean()) return true;
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (!pause(20)) return false;
		}
		// The looper's clock has run its time, five times as fast as real time: the app's threads and
		// the server may still be behind it. They get half that time again, the clock standing.
		for (long end = System.currentTimeMillis() + maxMillis / 2; System.currentTimeMillis() < end; ) {
			if (condition.getAsBoolean()) return true;
			ShadowLooper.idleMainLooper();
			if (!pause(20)) return false;
		}
		return condition.getAsBoolean();
	}

	private static boolean pause(long millis) {
		try {
			Thread.sleep(millis);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** Launches the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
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
		// A device has its storage mounted (Robolectric reads it as not mounted).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer.start();
		freshRequestQueue();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		awaitSplashRequests(welcome, 10000);
		Activity main = follow(welcome, 8000);
		return main == null ? welcome : main;
	}

	/**
	 * The app's request queue as a new process has it. The tests share one process: a reply an
	 * earlier test left undelivered (its looper reset) would hold back every later request for the
	 * same URL, as Volley parks the duplicates of a request in flight until it finishes.
	 */
	public static void freshRequestQueue() {
		try {
			Field instance = RequestManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			Object manager = instance.get(null);
			if (manager != null) {
				Field queue = RequestManager.class.getDeclaredField("requestQueue");
				queue.setAccessible(true);
				((RequestQueue) queue.get(manager)).stop();
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The user leaves the app (Home) and comes back: the system counts the app's process as in the
	 * background, stops the activity launched here that is in front, then brings the app to the
	 * foreground again and resumes it.
	 */
	public static void leaveAndReturn(Activity front) {
		ActivityController<?> controller = controllers.get(front);
		ActivityManager manager = (ActivityManager) front.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				front.getPackageName(), android.os.Process.myPid(), new String[] {front.getPackageName()});
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		controller.pause().stop();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		controller.restart().start().resume();
		ShadowLooper.idleMainLooper();
	}

	/** Shows MainActivity's tab at index (-1: the last) as a tap on it would, and returns the tab's activity. */
	public static Activity tab(Activity main, int index) {
		TabActivity tabs = (TabActivity) main;
		tabs.getTabHost().setCurrentTab(index < 0 ? tabs.getTabWidget().getTabCount() + index : index);
		ShadowLooper.idleMainLooper();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * As on a device whose network answers within the splash: runs what the main looper has due,
	 * without moving its clock, until the splash's two config requests have ended and the JSON one's
	 * answer is applied (at most maxMillis of real time).
	 */
	private static void awaitSplashRequests(Activity welcome, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (!SharedPrefsHelper.getString(welcome, "startup_consult_btn_type", "").isEmpty() && !splashRequestRuns()) {
				ShadowLooper.idleMainLooper();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean splashRequestRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(WelcomeActivity.class.getName().replace("Activity", ""))) {
					return true;
				}
			}
		}
		return false;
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
