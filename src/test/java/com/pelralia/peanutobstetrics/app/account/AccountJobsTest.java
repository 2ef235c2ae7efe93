/*
 * Drives each account feature end to end. Every test boots the app with Host.start and clicks
 * through real activities. It then checks three places: the screen, the app's preferences read
 * through Steps.pref, and the server state queried through StubServer, Steps.serverLogIn or
 * Steps.serverUser. Host.follow returns the activity a click opened, and Host.runUntil waits for a
 * condition up to a time limit and reports whether it held, so steps that wait on the network are
 * bounded. Tests that need a fresh account take a new number from Steps.newPhone so they do not
 * collide with one another.
 */
package com.pelralia.peanutobstetrics.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.AboutActivity;
import com.pelralia.peanutobstetrics.app.UI.BindMobileActivity;
import com.pelralia.peanutobstetrics.app.UI.ChangeSecretActivity;
import com.pelralia.peanutobstetrics.app.UI.FindSecretActivity;
import com.pelralia.peanutobstetrics.app.UI.HelpActivity;
import com.pelralia.peanutobstetrics.app.UI.PersonalActivityActivity;
import com.pelralia.peanutobstetrics.app.UI.PersonalProfileActivity;
import com.pelralia.peanutobstetrics.app.UI.PersonalSettingActivity;
import com.pelralia.peanutobstetrics.app.UI.RegisterCaptchaActivity;
import com.pelralia.peanutobstetrics.app.UI.RegisterPhoneActivity;
import com.pelralia.peanutobstetrics.app.UI.RegisterSecretActivity;
import com.pelralia.peanutobstetrics.app.UI.ResetSecretActivity;
import com.pelralia.peanutobstetrics.app.UI.ServiceIntroductionActivity;
import com.pelralia.peanutobstetrics.app.UI.SetNickNameActivity;
import com.pelralia.peanutobstetrics.app.UI.SettingAndHelpActivity;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The personal tab's logged-in header; its texts are the nickname and the due date, one per
	 * line, which is how the assertions compare them.
	 */
	private static String header(Activity personal) {
		return Host.texts(personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back));
	}

	/**
	 * Clicking the header opens the personal settings screen, which is returned.
	 */
	private static Activity personalSetting(Activity personal) {
		personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
		return Host.follow(personal, 2000);
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Activity main = Host.start();
		// Taken before logging in so the device report check looks only at reports made from this
		// moment on.
		long since = java.time.Instant.now().toEpochMilli();
		Activity personal = Steps.logIn(main, "13800000000", "123456");

		// A login clears the initiativelyExit flag, which logging out sets to "true".
		assertEquals("false", Steps.pref(main, "initiativelyExit"));
		assertFalse(Steps.pref(main, "token").isEmpty());
		// The header for 13800000000 shows the server's nickname Demo and the due date 2026-09-01
		// as two lines.
		assertEquals("Demo\n2026-09-01\n", header(personal));
		// The device report after the login names the user.
		Steps.deviceReport(since, Steps.pref(main, "userid"));
	}

	@Test
	public void logInWithWeChat() {
		Activity main = Host.start();
		// Steps.weChat logs in through WeChat under the given nickname and returns the personal
		// tab.
		Activity personal = Steps.weChat(main, "Mei");

		// A WeChat login leaves the same logged-in flag and records weixin as the login method and
		// 2 as the registration type.
		assertEquals("false", Steps.pref(main, "initiativelyExit"));
		assertEquals("weixin", Steps.pref(main, "loginMethod"));
		assertEquals("2", Steps.pref(main, "userInfo_regtype"));
		// The server made the account from the WeChat nickname; the tab shows what it answers.
		assertTrue(header(personal).startsWith("Mei\n"));
	}

	@Test
	public void register() throws Exception {
		// A fresh number keeps this registration from meeting an account made by another test.
		String phone = Steps.newPhone();
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		login.findViewById(R.id.logIn_Register).performClick();
		Activity registerPhone = Host.follow(login, 2000);
		assertTrue(registerPhone instanceof RegisterPhoneActivity);
		Steps.type(registerPhone, R.id.registerPhoneNumEdit, phone);
		registerPhone.findViewById(R.id.registerPhoneGetCaptcha).performClick();
		// The captcha screen opens only after the code request, so this wait is longer than the
		// 2000 ms used for plain navigation.
		Activity captcha = Host.follow(registerPhone, 5000);
		assertTrue(captcha instanceof RegisterCaptchaActivity);
		assertTrue(Host.texts(captcha.getWindow().getDecorView()).contains(phone));
		// StubServer.lastCode gives the last code the server issued for this number, so no SMS is
		// read.
		Steps.type(captcha, R.id.registerCaptchaEdit, StubServer.lastCode(phone));
		captcha.findViewById(R.id.registerCaptchaNextStep).performClick();
		Activity secret = Host.follow(captcha, 5000);
		assertTrue(secret instanceof RegisterSecretActivity);
		Steps.type(secret, R.id.registerSecretSetSecret, "abc123");
		secret.findViewById(R.id.registerSecretDoneButton).performClick();

		// Registration finishes the password screen and, with it, every earlier screen of the flow
		// back to and including login, as the next line checks.
		assertTrue(Host.runUntil(secret::isFinishing, 8000));
		assertTrue(login.isFinishing() && registerPhone.isFinishing() && captcha.isFinishing());
		assertEquals("Welcome! +20 points", ShadowToast.getTextOfLatestToast());
		assertEquals("false", Steps.pref(main, "initiativelyExit"));
		// Logging in directly against the server with the new password shows that the account was
		// created there.
		assertEquals("ok", Steps.serverLogIn(phone, "abc123").getString("result"));
		Activity personal = Steps.personal(main);
		// A new account has no nickname or due date, so the header shows the default strings for
		// both.
		assertEquals(main.getString(R.string.default_nickname) + "\n" + main.getString(R.string.no_due_date) + "\n", header(personal));
	}

	@Test
	public void forgottenPassword() throws Exception {
		String phone = Steps.newPhone();
		// The account is made on the server directly, so only the recovery flow goes through the
		// UI.
		Steps.registerOnServer(phone, "old123");
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		login.findViewById(R.id.login_ForgetSecret).performClick();
		Activity find = Host.follow(login, 2000);
		assertTrue(find instanceof FindSecretActivity);
		Steps.type(find, R.id.findEnterPhoneNum, phone);
		find.findViewById(R.id.findGetCaptcha).performClick();
		// No new screen opens after the code request; the wait ends once the app has stored the
		// verification id in vcidString.
		assertTrue(Host.runUntil(() -> !Steps.pref(main, "vcidString").isEmpty(), 5000));
		Steps.type(find, R.id.findEnterCaptcha, StubServer.lastCode(phone));
		find.findViewById(R.id.findNextStepButton).performClick();
		Activity reset = Host.follow(find, 5000);
		assertTrue(reset instanceof ResetSecretActivity);
		Steps.type(reset, R.id.resetSecretEdit, "new456");
		Steps.type(reset, R.id.resetSecretAgainEdit, "new456");
		reset.findViewById(R.id.resetDone).performClick();

		// A successful reset finishes the reset, find and login screens together.
		assertTrue(Host.runUntil(reset::isFinishing, 5000));
		assertTrue(login.isFinishing() && find.isFinishing());
		assertEquals("false", Steps.pref(main, "initiativelyExit"));
		assertEquals("ok", Steps.serverLogIn(phone, "new456").getString("result"));
		// After the reset the old password fails with errcode 30002, while the new one logs in.
		assertEquals(30002, Steps.serverLogIn(phone, "old123").getInt("errcode"));
	}

	@Test
	public void changePassword() throws Exception {
		String phone = Steps.newPhone();
		Steps.registerOnServer(phone, "old123");
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, phone, "old123");
		Activity settings = Steps.openRow(personal, R.string.personal_setting_and_help);
		// For a phone account the settings row reads as set-password, and it leads to
		// ChangeSecretActivity.
		assertEquals(settings.getString(R.string.setting_and_help_set_secret),
				((TextView) settings.findViewById(R.id.settingAndHelpSecretOrLoginText)).getText().toString());
		settings.findViewById(R.id.settingAndHelpSecretOrLoginBack).performClick();
		Activity change = Host.follow(settings, 2000);
		assertTrue(change instanceof ChangeSecretActivity);
		Steps.type(change, R.id.changeEnterCurrentSecret, "old123");
		Steps.type(change, R.id.changeEnterNewSecret, "new456");
		Steps.type(change, R.id.changeEnterNewSecretAgain, "new456");
		change.findViewById(R.id.changeDone).performClick();

		// Finishing the change screen marks success; both passwords are then tried against the
		// server.
		assertTrue(Host.runUntil(change::isFinishing, 5000));
		assertEquals("ok", Steps.serverLogIn(phone, "new456").getString("result"));
		assertEquals(30002, Steps.serverLogIn(phone, "old123").getInt("errcode"));
		// The new token is kept: the personal tab still gets the user from the server.
		assertTrue(header(Steps.personal(main)).startsWith(main.getString(R.string.default_nickname)));
	}

	@Test
	public void bindMobile() throws Exception {
		String phone = Steps.newPhone();
		Activity main = Host.start();
		Activity setting = personalSetting(Steps.weChat(main, "Bind"));
		assertTrue(setting instanceof PersonalSettingActivity);
		setting.findViewById(R.id.personalSettingMobileBack).performClick();
		Activity bind = Host.follow(setting, 2000);
		assertTrue(bind instanceof BindMobileActivity);
		Steps.type(bind, R.id.bindEnterPhoneNum, phone);
		bind.findViewById(R.id.bindGetCaptcha).performClick();
		assertTrue(Host.runUntil(() -> !Steps.pref(main, "vcidString").isEmpty(), 5000));
		Steps.type(bind, R.id.bindEnterCaptcha, StubServer.lastCode(phone));
		bind.findViewById(R.id.bindNextStepButton).performClick();

		assertTrue(Host.runUntil(bind::isFinishing, 5000));
		assertEquals(main.getString(R.string.bind_bind_successfully), ShadowToast.getTextOfLatestToast());
		// The bound number then shows in three places: the settings row, the userInfo_Mobile
		// preference and the server's user record.
		assertEquals(phone, ((TextView) setting.findViewById(R.id.personalSettingMobileText)).getText().toString());
		assertEquals(phone, Steps.pref(main, "userInfo_Mobile"));
		assertEquals(phone, Steps.serverUser(main).getString("mobile"));
	}

	@Test
	public void setNickname() throws Exception {
		Activity main = Host.start();
		Activity setting = personalSetting(Steps.weChat(main, "Old"));
		setting.findViewById(R.id.personalSettingNameBack).performClick();
		Activity nickname = Host.follow(setting, 2000);
		assertTrue(nickname instanceof SetNickNameActivity);
		// The nickname screen opens prefilled with the current name, here the WeChat nickname Old.
		assertEquals("Old", ((TextView) nickname.findViewById(R.id.nicknameEditName)).getText().toString());
		Steps.type(nickname, R.id.nicknameEditName, "Lily");
		nickname.findViewById(R.id.nicknameSetNicknameDoneButton).performClick();

		// Saving closes the nickname screen, and the new name reaches the preference, the server
		// record and the tab header.
		assertTrue(Host.runUntil(nickname::isFinishing, 5000));
		assertEquals("Lily", Steps.pref(main, "userInfo_NickName"));
		assertEquals("Lily", Steps.serverUser(main).getString("nickname"));
		assertTrue(header(Steps.personal(main)).startsWith("Lily\n"));
	}

	@Test
	public void changeAvatar() throws Exception {
		Activity main = Host.start();
		Activity setting = personalSetting(Steps.weChat(main, "Face"));
		setting.findViewById(R.id.personalSettingHeadImage).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the chooser starts a gallery pick, as the ACTION_PICK check shows.
		shadowOf(chooser).clickOnItem(0);
		// The gallery (the host's part) hands back a picture.
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(setting.getCacheDir(), "picked.jpg");
		// The same nine bytes are written as both the picked and the cropped picture, and are
		// later compared with what the uploaded url serves.
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(jpeg);
		}
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The crop screen (the host's part) writes the cropped picture where it was asked to.
		Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped picture is written to natihead.jpg in external storage before the crop
		// result arrives, which is where the upload that follows finds the bytes.
		File cropped = new File(Environment.getExternalStorageDirectory(), "natihead.jpg");
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			out.write(jpeg);
		}
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent());

		// The upload starts after the crop result; the wait ends when the success toast appears.
		assertTrue(Host.runUntil(() -> main.getString(R.string.personal_setting_change_head_successfully)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		String headUrl = Steps.pref(main, "userInfo_HeadUrl");
		// The stored head url must point at the server's head files and serve exactly the bytes
		// written above.
		assertTrue(headUrl, headUrl.startsWith("https://files.example/files/head/"));
		try (InputStream in = new URL(headUrl).openStream()) {
			assertArrayEquals(jpeg, in.readAllBytes());
		}

		// Leaving the crop screen without a picture uploads nothing.
		setting.findViewById(R.id.personalSettingHeadImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop = shadowOf(setting).getNextStartedActivityForResult().intent;
		// A cancelled crop with no data must leave the stored head url as it was; runUntil
		// returning false after 3000 ms shows it never changed.
		shadowOf(setting).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertFalse(Host.runUntil(() -> !headUrl.equals(Steps.pref(main, "userInfo_HeadUrl")), 3000));
	}

	@Test
	public void logOut() throws Exception {
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, "13800000000", "123456");
		String token = Steps.pref(main, "token");
		Activity settings = Steps.openRow(personal, R.string.personal_setting_and_help);
		View logOut = settings.findViewById(R.id.settingAndHelpLogOut);
		assertEquals(View.VISIBLE, logOut.getVisibility());
		logOut.performClick();
		// Confirming with the dialog's positive button performs the logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(Host.runUntil(settings::isFinishing, 2000));
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
		// Logging out also resets the due-date preference to the default string.
		assertEquals(main.getString(R.string.default_due_date), Steps.pref(main, "myDueDate"));
		// The server ends the token.
		assertTrue(Host.runUntil(() -> {
			try {
				// Calling getui with the old token must return errcode 30005 once the server has
				// ended it; a failed request counts as not yet.
				return new JSONObject(httpGet("https://api.example/peanut/api/user/getui?access=" + token
						+ "&userid=" + Steps.pref(main, "userid"))).optInt("errcode") == 30005;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		Activity after = Steps.personal(main);
		// Back on the personal tab, the logged-out block shows and the logged-in header is gone.
		assertEquals(View.VISIBLE, after.findViewById(R.id.myAccount_NotLoggedIn_Back).getVisibility());
		assertEquals(View.GONE, after.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).getVisibility());
	}

	@Test
	public void personalTabRowsFollowLogIn() {
		Activity main = Host.start();
		Activity personal = Steps.personal(main);
		assertEquals(View.VISIBLE, personal.findViewById(R.id.myAccount_NotLoggedIn_Back).getVisibility());
		// Logged out, the tab lists five rows in this order.
		assertEquals(titles(main, R.string.personal_my_due_date, R.string.personal_my_favourite,
				R.string.personal_activity_title, R.string.personal_setting_and_help, R.string.personal_suggestion),
				Steps.rowTitles(personal));

		personal = Steps.logIn(main, "13800000000", "123456");
		assertEquals(View.VISIBLE, personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).getVisibility());
		assertEquals(View.GONE, personal.findViewById(R.id.myAccount_NotLoggedIn_Back).getVisibility());
		// Logged in, it lists ten rows: the due-date row drops out, and topic, profile,
		// consultation, balance, points and discount appear.
		assertEquals(titles(main, R.string.personal_my_topic, R.string.personal_my_favourite,
				R.string.personal_profile_title, R.string.personal_consultation_record,
				R.string.personal_account_balance, R.string.personal_my_points, R.string.personal_discount,
				R.string.personal_activity_title, R.string.personal_setting_and_help, R.string.personal_suggestion),
				Steps.rowTitles(personal));
	}

	/**
	 * Resolves each string id against the activity in the order given, so the list compares
	 * element by element with Steps.rowTitles.
	 */
	private static List<String> titles(Activity activity, int... ids) {
		String[] titles = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			titles[i] = activity.getString(ids[i]);
		}
		return Arrays.asList(titles);
	}

	@Test
	public void settingsHelpAboutAndFeedback() throws Exception {
		Activity main = Host.start();
		Activity personal = Steps.personal(main);
		Activity settings = Steps.openRow(personal, R.string.personal_setting_and_help);
		assertTrue(settings instanceof SettingAndHelpActivity);
		settings.findViewById(R.id.settingAndHelpHelpBack).performClick();
		Activity help = Host.follow(settings, 2000);
		assertTrue(help instanceof HelpActivity);
		// getLastLoadedUrl gives the url the WebView was asked to load; the test then fetches that
		// url itself.
		String helpUrl = shadowOf((WebView) help.findViewById(R.id.helpWebView)).getLastLoadedUrl();
		// The help url carries version, os and entry=2, and the page the server returns names that
		// version and os.
		assertEquals("https://help.example/app/help_redirect.jsp?version=3.0.1&os=android&entry=2", helpUrl);
		assertTrue(httpGet(helpUrl).contains("Help for version 3.0.1 on android."));

		settings.findViewById(R.id.settingAndHelpAboutUsBack).performClick();
		Activity about = Host.follow(settings, 2000);
		assertTrue(about instanceof AboutActivity);
		// The version string appears somewhere among the about screen's texts.
		assertTrue(Host.texts(about.getWindow().getDecorView()).contains("3.0.1"));

		// Umeng feedback is a plain stand-in: its screen belongs to the SDK, and nothing opens here.
		Steps.rows(personal).get(Steps.rows(personal).size() - 1).findViewById(R.id.personalItem_Back).performClick();
		assertNull(shadowOf(personal).getNextStartedActivity());
	}

	@Test
	public void webPages() throws Exception {
		Activity main = Host.start();
		Activity personal = Steps.weChat(main, "Web");
		Activity profile = Steps.openRow(personal, R.string.personal_profile_title);
		assertTrue(profile instanceof PersonalProfileActivity);
		// Only the start of the profile url is fixed; the page fetched from it names the WeChat
		// user.
		String profileUrl = shadowOf((WebView) profile.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(profileUrl, profileUrl.startsWith("https://app.example/app/profile.jsp?appname="));
		// The page the server serves for it shows this user.
		assertTrue(httpGet(profileUrl).contains("Nickname: Web"));

		// Before it is opened, the activity row shows a red point.
		assertEquals(View.VISIBLE, Steps.redPoint(personal, R.string.personal_activity_title));
		Activity activityPage = Steps.openRow(personal, R.string.personal_activity_title);
		assertTrue(activityPage instanceof PersonalActivityActivity);
		assertTrue(shadowOf((WebView) activityPage.findViewById(R.id.webView)).getLastLoadedUrl()
				.startsWith("https://app.example/app/activity.jsp?appname="));
		// Seen: the activity's red point goes.
		assertEquals(View.GONE, Steps.redPoint(personal, R.string.personal_activity_title));

		// Tab index 3 is the consultation tab; its dialog is closed before the help button is
		// clicked.
		Activity consult = Host.tab(main, 3);
		consult.findViewById(R.id.consultDialogClose).performClick();
		consult.findViewById(R.id.consultHelp).performClick();
		Activity intro = Host.follow(consult, 2000);
		assertTrue(intro instanceof ServiceIntroductionActivity);
		String introUrl = shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl();
		// The service introduction page is fetched from the server to check its content.
		assertTrue(httpGet(introUrl).contains("Service introduction"));
	}

	/**
	 * Reads the whole body as UTF-8. Any connection error propagates to the caller, and logOut's
	 * check catches it and treats it as false.
	 */
	static String httpGet(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
