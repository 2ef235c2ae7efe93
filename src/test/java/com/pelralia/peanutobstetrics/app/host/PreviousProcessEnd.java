package com.pelralia.peanutobstetrics.app.host;

import android.view.View;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Method;

/**
 * The host's part between two tests: the tests share one process, where a device starts a new one,
 * so the previous test's app threads and timers may still answer to its windows. Robolectric runs
 * the main looper while it sets up the next test, before an application exists, and a window that
 * then lays out its text fails. So before that, the previous test's windows let go of their views,
 * as a process that ends takes its windows with it: later answers reach views that lay out nothing.
 */
public final class PreviousProcessEnd implements TestEnvironmentLifecyclePlugin {
	/** The windows of the test that runs now. */
	private static WindowManagerGlobal windows;

	@Override
	public void onSetupApplicationState() {
		if (windows != null) {
			try {
				Method assignParent = View.class.getDeclaredMethod("assignParent", ViewParent.class);
				assignParent.setAccessible(true);
				for (String name : windows.getViewRootNames()) {
					assignParent.invoke(windows.getRootView(name), (Object) null);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		windows = WindowManagerGlobal.getInstance();
	}
}
