package com.pelralia.peanutobstetrics.app.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the system reports the app's own task, with the activity in front as its top
 * (AppUtils.getTopActivityName reads it). Robolectric's ActivityManager lists no task at all. The
 * activity in front is the one the app started last, while the host has not yet brought it up (a
 * device puts it on top at once); else the newest one, of those the app has running and not
 * finishing, that is resumed (else paused or stopped); a tab's activity counts as its
 * MainActivity, as on a device.
 * The app's process is in the foreground while one of its activities is resumed, and in the
 * background once none is (the user went home; AppUtils.isAppInForeground reads it); Robolectric
 * reports it in the foreground always. The activities' stages come from androidx.test's lifecycle
 * monitor, which Robolectric keeps (it is only on the test run's class path, so it is reached by
 * name).
 */
@Implements(ActivityManager.class)
public class AppTaskShadow extends ShadowActivityManager {
	/** The app's activities in a lifecycle stage (RESUMED, PAUSED, STOPPED), oldest first; null when unknown. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Collection<Activity> inStage(String stage) {
		try {
			Class<?> monitorType = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor");
			Class<?> stageType = Class.forName("androidx.test.runner.lifecycle.Stage");
			Object monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry")
					.getMethod("getInstance").invoke(null);
			return (Collection<Activity>) monitorType.getMethod("getActivitiesInStage", stageType)
					.invoke(monitor, Enum.valueOf((Class) stageType, stage));
		} catch (ReflectiveOperationException | RuntimeException e) {
			// no monitor, or asked off the main thread
			return null;
		}
	}

	@Implementation
	@Override
	protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ComponentName front = started == null ? null : started.getComponent();
		Activity top = null;
		for (String stage : new String[] {"RESUMED", "PAUSED", "STOPPED"}) {
			Collection<Activity> activities = inStage(stage);
			for (Activity activity : activities == null ? Collections.<Activity>emptyList() : activities) {
				if (activity.getParent() == null && !activity.isFinishing()) {
					top = activity;
				}
			}
			if (top != null) {
				break;
			}
		}
		if (front == null && top != null) {
			front = top.getComponentName();
		}
		if (front == null || maxNum < 1) {
			return super.getRunningTasks(maxNum);
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = front;
		task.baseActivity = front;
		task.numActivities = 1;
		task.numRunning = 1;
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>(Collections.singletonList(task));
		return tasks;
	}

	@Implementation
	@Override
	protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
		List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
		Collection<Activity> resumed = inStage("RESUMED");
		if (processes == null || resumed == null || !resumed.isEmpty()) {
			return processes;
		}
		List<ActivityManager.RunningAppProcessInfo> reported = new ArrayList<>();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == Process.myPid()) {
				ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(process.processName,
						process.pid, process.pkgList);
				own.uid = process.uid;
				own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
				process = own;
			}
			reported.add(process);
		}
		return reported;
	}
}
