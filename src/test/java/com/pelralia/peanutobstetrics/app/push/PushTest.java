/*
 * Sends broadcasts shaped like the push SDK's to the app and checks what its receivers do with
 * them. push builds the intent, payload encodes a message type, and shows compares the image in a
 * view with a drawable. One test checks that only a "newmsg" payload sets the message-center flag,
 * stores it in shared preferences and swaps the title button's icon for the red-dot image. The
 * other checks that a client id pushed at start is sent with the device report.
 */
package com.pelralia.peanutobstetrics.app.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.account.Steps;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The GeTui push broadcasts, as the SDK would send them, reach the app's own receivers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

	private static void push(Context context, int action, String key, Object value) {
		// The action name ends with the app id from resources, so only receivers registered for
		// this app's id match it.
		Intent intent = new Intent("com.igexin.sdk.action." + context.getString(R.string.getui_appid));
		intent.putExtra("action", action);
		// A byte array goes out as a payload message along with task and message ids; any other
		// value is cast to String, so other types would fail here.
		if (value instanceof byte[]) {
			intent.putExtra(key, (byte[]) value);
			intent.putExtra("taskid", "t1");
			intent.putExtra("messageid", "m1");
		} else {
			intent.putExtra(key, (String) value);
		}
		context.sendBroadcast(intent);
	}

	private static byte[] payload(String type) throws Exception {
		// The JSON {"type": type} is Base64-encoded without line breaks, and the Base64 text
		// itself is then sent as UTF-8 bytes.
		return Base64.encodeToString(new JSONObject().put("type", type).toString().getBytes("UTF-8"), Base64.NO_WRAP)
				.getBytes("UTF-8");
	}

	private static boolean shows(ImageView view, int drawable) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
		// The image loader decodes to RGB_565: the colour comes back within a few steps.
		int expected = BitmapFactory.decodeResource(view.getResources(), drawable).getPixel(0, 0);
		int shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
		// Shifts 0, 8 and 16 compare the blue, green and red of pixel (0,0); alpha is not
		// compared. Each channel may differ by up to 8, so an expected red of 0xF0 and a shown red
		// of 0xF6 still match.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xff) - (shown >> shift & 0xff)) > 8) return false;
		}
		return true;
	}

	@Test
	public void aNewMessagePushMarksNewMessagesAndTheScreensShowTheirRedDot() throws Exception {
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, "13800000000", "123456");
		ImageView messages = personal.findViewById(R.id.title_btn_right);
		MyApplication app = (MyApplication) main.getApplication();

		push(main, 10001, "payload", payload("other"));
		// A condition that never holds turns this into a 500 ms pause, long enough for a wrongly
		// handled "other" push to show up before the check.
		Host.runUntil(() -> false, 500);
		assertFalse(app.isMessageCenterHasNew());

		push(main, 10001, "payload", payload("newmsg"));
		assertTrue(Host.runUntil(app::isMessageCenterHasNew, 3000));
		assertEquals("true", SharedPrefsHelper.getString(main, "MessageCenterHasNew", ""));
		assertTrue(Host.runUntil(() -> shows(messages, R.drawable.message_reminder_new), 8000));
	}

	@Test
	public void theClientIdOfAClientIdPushGoesWithTheDeviceReport() throws Exception {
		Activity main = Host.start();
		push(main, 10002, "clientid", "cid-4711");
		Host.runUntil(() -> false, 300);
		// Taken after the push and before leaving, so the device report found has to be one sent
		// on the return.
		long since = System.currentTimeMillis();
		Host.leaveAndReturn(main);

		assertEquals("cid-4711", Steps.deviceReport(since, "").getString("clientid"));
	}
}
