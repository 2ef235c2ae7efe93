package com.pelralia.peanutobstetrics.app.start;

import android.app.Activity;
import android.app.TabActivity;

import com.pelralia.peanutobstetrics.app.UI.MainActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensMainWithTheTabsTheServerAllows() {
		Activity front = Host.start();

		assertTrue(front instanceof MainActivity);
		assertEquals(5, ((TabActivity) front).getTabWidget().getTabCount());
		assertTrue(Host.texts(front.getWindow().getDecorView()).contains("Lesson title"));
	}
}
