package com.pelralia.peanutobstetrics.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelralia.peanutobstetrics.app.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part and no more. Boots the manifest's application, launches the
 * launcher activity with the stand-in server running, lets the splash run its course into the
 * activity it opens, then prints the activity in front with the texts it shows and saves a PNG of
 * the screen. Run: mvn -B clean test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void start() throws Exception {
		Activity front = Host.start();
		Host.runUntil(() -> false, 2000);
		System.out.println("In front: " + front.getClass().getName());
		System.out.print(Host.texts(front.getWindow().getDecorView()).replaceAll("(?m)^", "  "));
		System.out.println("Screen: " + screenshot(front, "start"));
	}
}
