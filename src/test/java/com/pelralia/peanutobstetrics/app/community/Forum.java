package com.pelralia.peanutobstetrics.app.community;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CircleActivity;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.LogInActivity;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the community tests share: rows of the app's lists, their gestures, and the server's view. */
final class Forum {
	static final String PHONE = "13800000000";
	static final String PASSWORD = "123456";

	private Forum() {
	}

	/**
	 * The community screens' static fields and the request queue as a new process has them: the
	 * tests share one process, the program's start does not (before and after each test).
	 */
	static void freshProcess() {
		Host.freshRequestQueue();
		CircleActivity.needRefresh = false;
		CirclePostListActivity.circleId = null;
		CirclePostListActivity.pendingWritePost = false;
		CirclePostListActivity.isActivityAlive = true;
		CirclePostListActivity.isJoinDialogShowing = false;
		PostDetailActivity.isJoined = false;
	}

	/**
	 * Runs the app until the condition holds, at most 30 s of real time: the server and the app's
	 * threads answer in real time, later on a loaded machine.
	 */
	static boolean await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		do {
			if (Host.runUntil(condition, 500)) {
				return true;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The activity that from starts (within await's time), launched; null if none. */
	static Activity next(Activity from) {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0] == null ? null : Host.launch(next[0]);
	}

	/**
	 * Runs until the condition holds and still holds a moment later (a screen may load twice, as
	 * after a login); false if not within await's time.
	 */
	static boolean settled(BooleanSupplier condition) {
		for (int i = 0; i < 10; i++) {
			if (!await(condition)) {
				return false;
			}
			int[] held = {0};
			Host.runUntil(() -> !condition.getAsBoolean() || ++held[0] >= 5, 1000);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Page index (0 all, 1 essence) of a circle's posts. */
	static View page(Activity posts, int index) {
		ViewPager pager = posts.findViewById(R.id.postsViewPager);
		await(() -> pager.getChildCount() == 2);
		return pager.getChildAt(index);
	}

	/** Whether the post screen shows its post. */
	static boolean shown(Activity post) {
		return post.findViewById(R.id.postDetailScrollView).getVisibility() == View.VISIBLE;
	}

	/** Logs in on the app's own login screen; true when the screen closed, logged in. */
	static boolean logIn(String phone, String password) {
		Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
		((EditText) login.findViewById(R.id.logIn_PhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.logIn_Secret)).setText(password);
		login.findViewById(R.id.logIn_LogIn_Button).performClick();
		return await(login::isFinishing);
	}

	/** The visible view under root that shows exactly this text, or null. */
	static TextView textView(View root, String text) {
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

	/** The list's own adapter (without XListView's header and footer). */
	static ListAdapter data(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int rows(ListView list) {
		ListAdapter adapter = data(list);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Taps the nearest view that reacts to taps around the text shown under root. */
	static void tapText(View root, String text) {
		View view = textView(root, text);
		if (view == null) {
			throw new AssertionError("not on the screen: " + text + "\n" + Host.texts(root));
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Taps the list's load-more footer, as the user does at the end of the list, and waits for the page. */
	static void loadMore(ListView list) {
		list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
		String hint = RuntimeEnvironment.getApplication().getString(R.string.xlistview_footer_hint_normal);
		await(() -> textView(list, hint) != null);
		TextView footer = textView(list, hint);
		tapText(list, hint);
		// The footer says it is loading until the page has come.
		await(() -> hint.contentEquals(footer.getText()));
	}

	/** Pulls the list down from its top and lets go: the list refreshes. */
	static void pullDown(ListView list) {
		list.setSelection(0);
		Host.runUntil(() -> false, 200);
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 80; y <= 450; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	static String toast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Asks the stand-in server a forum path directly (GET, with the app's stored login when it is
	 * logged in): how the server's state looks after what the app did.
	 */
	static JSONObject server(String path, String query) throws Exception {
		String token = SharedPrefsHelper.getString(RuntimeEnvironment.getApplication(), "token", "");
		String userId = SharedPrefsHelper.getString(RuntimeEnvironment.getApplication(), "userid", "");
		String url = "http://api.example/peanut/api/forum/" + path + "?" + query
				+ (token.isEmpty() ? "" : "&access=" + URLEncoder.encode(token, "UTF-8") + "&userid=" + URLEncoder.encode(userId, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}

	static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
