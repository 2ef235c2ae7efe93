package com.pelralia.peanutobstetrics.app.host;

import android.app.Activity;
import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The host's part: the system reports the app's own task, with the activity in front as its top
 * (AppUtils.getTopActivityName reads it). Robolectric's ActivityManager lists no task at all. The
 * activity in front is the newest one, of those the app has running and not finishing, that is
 * resumed (else paused or stopped); a tab's activity counts as its MainActivity, as on a device.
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
		if (top == null || maxNum < 1) {
			return super.getRunningTasks(maxNum);
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top.getComponentName();
		task.baseActivity = top.getComponentName();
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
		if (processes != null && resumed != null && resumed.isEmpty()) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == android.os.Process.myPid()) {
					process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
				}
			}
		}
		return processes;
	}
}
