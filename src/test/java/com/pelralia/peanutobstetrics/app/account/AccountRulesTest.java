/*
 * Robolectric tests that drive the account screens through taps and typed text: login,
 * registration, password change and reset, nickname, phone binding and the settings rows. Each
 * test starts the app with Host.start(), reaches a screen through the Steps helpers and
 * Host.follow, then checks it. Local input checks and server refusals are checked the same way:
 * toastAfter taps a button, runs the app until a toast shows and returns it, and the test compares
 * it with a string resource. After a refusal, most tests also check that the screen stayed open
 * and that prefs or the server's stored password did not change. StubServer and StartArea keep
 * their state between calls, so resetServerConfig runs after every test.
 */
package com.pelralia.peanutobstetrics.app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.pelralia.libcore.user.Password;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartArea;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account jobs rest on: the checks, the server's refusals and the toasts they bring. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	/**
	 * Runs after every test, passed or failed, so a StartArea change made by one test (as in
	 * theStartupConfigHidesTheProfileAndActivityRows) cannot carry over into the next test.
	 */
	@After
	public void resetServerConfig() {
		StartArea.change("reset", "1");
	}

	/** Taps the view and returns the toast it brings (after the server's answer, if it asks). */
	private static String toastAfter(Activity activity, int id) {
		// Cleared first, so a toast left by an earlier tap cannot end the wait below or be
		// returned as this tap's answer.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		// Waits up to 5000 ms, long enough for checks that need a server round trip. The runUntil
		// result is ignored: on timeout this returns null, and the caller's assertEquals then
		// fails showing the expected text.
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInRefusesBadInputFirstAndThenWhatTheServerRefuses() {
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		// Each row holds phone, password and expected toast. The first five rows break an input
		// rule: empty phone, ten digits instead of eleven, empty password, five characters, or a
		// space. The last two rows reach the server: a random number from newPhone, and
		// 13800000000 with a password other than 123456.
		String[][] cases = {
				{"", "123456", main.getString(R.string.login_please_enter_phone_num)},
				{"1380000000", "123456", main.getString(R.string.login_wrong_phone_num)},
				{"13800000000", "", main.getString(R.string.login_please_enter_secret)},
				{"13800000000", "12345", main.getString(R.string.login_wrong_secret)},
				{"13800000000", "123 456", main.getString(R.string.login_wrong_secret)},
				{Steps.newPhone(), "123456", main.getString(R.string.error_30001)},
				{"13800000000", "654321", main.getString(R.string.error_30002)},
		};
		// Both fields are retyped on every row, so no row depends on the text left by the row
		// before it. The phone/password message shows which row failed.
		for (String[] c : cases) {
			Steps.type(login, R.id.logIn_PhoneNum, c[0]);
			Steps.type(login, R.id.logIn_Secret, c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], toastAfter(login, R.id.logIn_LogIn_Button));
		}
		// No row logs anyone in, so the login screen is still open and initiativelyExit still
		// reads "true".
		assertFalse(login.isFinishing());
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
	}

	@Test
	public void aCancelledWeChatSignInLogsNobodyIn() {
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		login.findViewById(R.id.logIn_Wechat_LogIn).performClick();
		// A condition that is never true runs the app for a full second, giving the sign-in time
		// to end. Unlike Steps.weChat, this test never calls SocialService.signInAs before the
		// tap.
		Host.runUntil(() -> false, 1000);

		assertFalse(login.isFinishing());
		// An empty wx_unionid means no sign-in was stored.
		assertEquals("", Steps.pref(main, "wx_unionid"));
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
	}

	@Test
	public void registerRefusesBadPhonesATakenPhoneAWrongCodeAndWeakPasswords() {
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		login.findViewById(R.id.logIn_Register).performClick();
		// Waits up to 2000 ms for the screen that login starts and returns it.
		Activity registerPhone = Host.follow(login, 2000);
		Steps.type(registerPhone, R.id.registerPhoneNumEdit, "");
		// Three refusals come before any code is sent: an empty number, twelve digits, and
		// 13800000000, which the server already holds as an account.
		assertEquals(main.getString(R.string.please_input_phone_num), toastAfter(registerPhone, R.id.registerPhoneGetCaptcha));
		Steps.type(registerPhone, R.id.registerPhoneNumEdit, "138000000001");
		assertEquals(main.getString(R.string.toast_wrong_phone_num_reinput), toastAfter(registerPhone, R.id.registerPhoneGetCaptcha));
		Steps.type(registerPhone, R.id.registerPhoneNumEdit, "13800000000");
		assertEquals(main.getString(R.string.error_30003), toastAfter(registerPhone, R.id.registerPhoneGetCaptcha));

		String phone = Steps.newPhone();
		Steps.type(registerPhone, R.id.registerPhoneNumEdit, phone);
		registerPhone.findViewById(R.id.registerPhoneGetCaptcha).performClick();
		// A longer wait, because the captcha screen opens only after the server answers the code
		// request.
		Activity captcha = Host.follow(registerPhone, 5000);
		// The code was just sent: resending waits for the countdown.
		assertFalse(captcha.findViewById(R.id.registerGetCaptchaResend).isClickable());
		// Reads the code the server last issued for this number, so a code that surely differs can
		// be typed: "111111" if the code is "000000", otherwise "000000".
		String code = StubServer.lastCode(phone);
		Steps.type(captcha, R.id.registerCaptchaEdit, code.equals("000000") ? "111111" : "000000");
		assertEquals(main.getString(R.string.error_30006), toastAfter(captcha, R.id.registerCaptchaNextStep));
		// A wrong code must not start the next screen.
		assertNull(shadowOf(captcha).getNextStartedActivity());

		Steps.type(captcha, R.id.registerCaptchaEdit, code);
		captcha.findViewById(R.id.registerCaptchaNextStep).performClick();
		Activity secret = Host.follow(captcha, 5000);
		// Password rows: empty, five characters, and one with a space.
		String[][] cases = {
				{"", main.getString(R.string.please_input_secret)},
				{"abc12", main.getString(R.string.toast_secret_too_short)},
				{"abc 123", main.getString(R.string.toast_wrong_format_secret)},
		};
		for (String[] c : cases) {
			Steps.type(secret, R.id.registerSecretSetSecret, c[0]);
			assertEquals(c[0], c[1], toastAfter(secret, R.id.registerSecretDoneButton));
		}
		// No row completes registration, so the password screen is still open and initiativelyExit
		// still reads "true".
		assertFalse(secret.isFinishing());
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
	}

	@Test
	public void newPasswordsMustMatchAndTheCurrentOneMustBeRight() throws Exception {
		String phone = Steps.newPhone();
		// The account is created over HTTP before the app starts, so the app only logs in to an
		// account that already exists.
		Steps.registerOnServer(phone, "old123");
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, phone, "old123");
		Activity settings = Steps.openRow(personal, R.string.personal_setting_and_help);
		settings.findViewById(R.id.settingAndHelpSecretOrLoginBack).performClick();
		Activity change = Host.follow(settings, 2000);

		Steps.type(change, R.id.changeEnterCurrentSecret, "old123");
		Steps.type(change, R.id.changeEnterNewSecret, "new456");
		// new457 differs from new456 in its last character, so only the match check fails.
		Steps.type(change, R.id.changeEnterNewSecretAgain, "new457");
		assertEquals(main.getString(R.string.toast_inconformity_new_secret), toastAfter(change, R.id.changeDone));
		// Now the new passwords match but the current one is wrong. The toast is error_30002, the
		// same one login shows for a wrong password.
		Steps.type(change, R.id.changeEnterCurrentSecret, "old124");
		Steps.type(change, R.id.changeEnterNewSecretAgain, "new456");
		assertEquals(main.getString(R.string.error_30002), toastAfter(change, R.id.changeDone));

		assertFalse(change.isFinishing());
		// A direct server login with old123 still returns "ok", so neither attempt changed the
		// password.
		assertEquals("ok", Steps.serverLogIn(phone, "old123").getString("result"));
	}

	@Test
	public void aResetLeftHalfWayLeavesTheUserLoggedOut() throws Exception {
		String phone = Steps.newPhone();
		Steps.registerOnServer(phone, "old123");
		Activity main = Host.start();
		Activity login = Steps.logInScreen(main);
		login.findViewById(R.id.login_ForgetSecret).performClick();
		Activity find = Host.follow(login, 2000);
		Steps.type(find, R.id.findEnterPhoneNum, phone);
		// With the captcha field empty, next step is refused before any code has been requested.
		Steps.type(find, R.id.findEnterCaptcha, "");
		assertEquals(main.getString(R.string.toast_please_input_captcha), toastAfter(find, R.id.findNextStepButton));
		find.findViewById(R.id.findGetCaptcha).performClick();
		// vcidString is filled once the server has answered the code request, and only then can
		// lastCode return the code for this number.
		Host.runUntil(() -> !Steps.pref(main, "vcidString").isEmpty(), 5000);
		Steps.type(find, R.id.findEnterCaptcha, StubServer.lastCode(phone));
		find.findViewById(R.id.findNextStepButton).performClick();
		Activity reset = Host.follow(find, 5000);

		Steps.type(reset, R.id.resetSecretEdit, "new456");
		// new465 swaps two digits of new456, so the two entries do not match.
		Steps.type(reset, R.id.resetSecretAgainEdit, "new465");
		assertEquals(main.getString(R.string.inconformity_secret), toastAfter(reset, R.id.resetDone));
		// The left title button opens a confirmation dialog; its positive button confirms leaving.
		reset.findViewById(R.id.title_btn_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Confirming closes the reset screen and the login screen under it. old123 still logs in,
		// so the half-done reset changed nothing and nobody is logged in.
		assertTrue(Host.runUntil(reset::isFinishing, 1000));
		assertTrue(login.isFinishing());
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
		assertEquals("ok", Steps.serverLogIn(phone, "old123").getString("result"));
	}

	@Test
	public void nicknamesAreOneToEightCharacters() throws Exception {
		Activity main = Host.start();
		// Steps.weChat signs in a new user named Nick, whose nickname can later be read back from
		// the server.
		Activity personal = Steps.weChat(main, "Nick");
		personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
		Activity setting = Host.follow(personal, 2000);
		setting.findViewById(R.id.personalSettingNameBack).performClick();
		Activity nickname = Host.follow(setting, 2000);

		Steps.type(nickname, R.id.nicknameEditName, "");
		assertEquals(main.getString(R.string.please_input_nickname), toastAfter(nickname, R.id.nicknameSetNicknameDoneButton));
		// "Ninechars" has nine characters, one more than the limit of eight.
		Steps.type(nickname, R.id.nicknameEditName, "Ninechars");
		assertEquals(main.getString(R.string.nickname_more_than_eight), toastAfter(nickname, R.id.nicknameSetNicknameDoneButton));
		// The server still holds "Nick", so neither refused edit reached it.
		assertEquals("Nick", Steps.serverUser(main).getString("nickname"));
	}

	@Test
	public void bindingAPhoneThatIsTakenIsRefused() throws Exception {
		Activity main = Host.start();
		Activity personal = Steps.weChat(main, "Taken");
		personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
		Activity setting = Host.follow(personal, 2000);
		setting.findViewById(R.id.personalSettingMobileBack).performClick();
		Activity bind = Host.follow(setting, 2000);

		Steps.type(bind, R.id.bindEnterPhoneNum, "13800000000");
		// A number the server already holds is refused before any code is sent.
		assertEquals(main.getString(R.string.error_30003), toastAfter(bind, R.id.bindGetCaptcha));
		// Free when the code comes, taken (registered elsewhere) when the code is sent back.
		String phone = Steps.newPhone();
		Steps.type(bind, R.id.bindEnterPhoneNum, phone);
		bind.findViewById(R.id.bindGetCaptcha).performClick();
		assertTrue(Host.runUntil(() -> !Steps.pref(main, "vcidString").isEmpty(), 5000));
		String code = StubServer.lastCode(phone);
		// The number is registered by another device between sending the code and sending it back,
		// so the bind step gets error_30003.
		Steps.registerOnServer(phone, "other1");
		Steps.type(bind, R.id.bindEnterCaptcha, code);
		assertEquals(main.getString(R.string.error_30003), toastAfter(bind, R.id.bindNextStepButton));
		assertFalse(bind.isFinishing());
		// No mobile number was saved for the signed-in user.
		assertEquals("", Steps.pref(main, "userInfo_Mobile"));
		// Leaving without a phone asks first.
		bind.findViewById(R.id.title_btn_left).performClick();
		// The positive button confirms leaving without a phone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.runUntil(bind::isFinishing, 1000));
	}

	@Test
	public void aSessionTheServerEndedLogsTheAppOut() throws Exception {
		String phone = Steps.newPhone();
		Steps.registerOnServer(phone, "old123");
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, phone, "old123");
		// The password changes on another device, which ends this device's session.
		JSONObject body = new JSONObject().put("old_password", Password.preEncrypt("old123")).put("new_password", Password.preEncrypt("new456"));
		// A second login returns its own token and user id. change_passwd is called with those, so
		// the app's session is not the one making the change.
		JSONObject other = Steps.serverLogIn(phone, "old123").getJSONObject("data");
		Steps.post("https://api.example/peanut/api/user/change_passwd?access=" + other.getJSONObject("accesstoken").getString("token")
				+ "&userid=" + other.getJSONObject("userinfo").getString("id"), body);

		personal.findViewById(R.id.myAccount_LoggedIn_HavePhone_Back).performClick();
		Activity setting = Host.follow(personal, 2000);
		setting.findViewById(R.id.personalSettingNameBack).performClick();
		Activity nickname = Host.follow(setting, 2000);
		Steps.type(nickname, R.id.nicknameEditName, "Late");
		// The app's next authenticated call, a nickname change, is refused with error_30005.
		assertEquals(main.getString(R.string.error_30005), toastAfter(nickname, R.id.nicknameSetNicknameDoneButton));

		// The app then counts as logged out: initiativelyExit is "true" and the personal tab shows
		// its logged-out header.
		assertEquals("true", Steps.pref(main, "initiativelyExit"));
		assertEquals(View.VISIBLE, Steps.personal(main).findViewById(R.id.myAccount_NotLoggedIn_Back).getVisibility());
	}

	@Test
	public void settingsOfferLogOutOnlyLoggedInAndChangePasswordOnlyToPhoneAccounts() {
		Activity main = Host.start();
		Activity settings = Steps.openRow(Steps.personal(main), R.string.personal_setting_and_help);
		// Logged out, neither the logout row nor the password row is shown.
		assertEquals(View.GONE, settings.findViewById(R.id.settingAndHelpLogOut).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.settingAndHelpSecretOrLoginBack).getVisibility());

		// An account signed in through the social button has a logout row but no password row.
		settings = Steps.openRow(Steps.weChat(main, "NoPass"), R.string.personal_setting_and_help);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.settingAndHelpLogOut).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.settingAndHelpSecretOrLoginBack).getVisibility());
	}

	@Test
	public void theStartupConfigHidesTheProfileAndActivityRows() {
		// StartArea.change takes key/value pairs. These two keys hide both rows, and
		// resetServerConfig restores them after the test.
		StartArea.change("json.hide_profile_item", "true", "json.hide_activity_item", "true");
		Activity main = Host.start();
		Activity personal = Steps.logIn(main, "13800000000", "123456");

		assertFalse(Steps.rowTitles(personal).contains(main.getString(R.string.personal_profile_title)));
		assertFalse(Steps.rowTitles(personal).contains(main.getString(R.string.personal_activity_title)));
		// The consultation row must still be there, which shows the list was drawn and the two
		// missing rows were hidden.
		assertTrue(Steps.rowTitles(personal).contains(main.getString(R.string.personal_consultation_record)));
	}
}
