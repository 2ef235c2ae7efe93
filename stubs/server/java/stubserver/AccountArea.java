package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the stand-in server, the account area: verification codes (vc/get, vc/verify), phone and
 * WeChat login, quick login, registration, password reset and change, phone binding, logout, user
 * info and badges, profile changes (nickname, due date), head images and the device report.
 * Passwords are kept in the form the app sends them.
 */
public class AccountArea implements Area {
	private static final String API = "/peanut/api/";

	final Store store;

	public AccountArea(Store store) {
		this.store = store;
	}

	@Override
	public void register(StubServer server) {
		server.add(API + "vc/get", this::getCode);
		server.add(API + "vc/verify", this::verifyCode);
		server.add(API + "user/login", this::login);
		server.add(API + "user/othlogin", this::otherLogin);
		server.add(API + "user/quicklogin", this::quickLogin);
		server.add(API + "user/regist", this::register);
		server.add(API + "user/reset_passwd", this::resetPassword);
		server.add(API + "user/change_passwd", this::changePassword);
		server.add(API + "user/bindph", this::bindPhone);
		server.add(API + "user/logout", this::logout);
		server.add(API + "user/getui", this::userInfo);
		server.add(API + "user/getsumui", this::userBadges);
		server.add(API + "user/getsumbadge", this::badgeSum);
		server.add(API + "user/modify", this::modify);
		server.add(API + "user/change_headimg", this::changeHead);
		server.add(API + "user/updev", this::updateDevice);
		server.addPrefix("/files/", this::file);
		server.add("/stubserver/device", this::deviceReport);
	}

	/** The control path /stubserver/device?udid=: the device's latest report (S17), or 404. */
	Reply deviceReport(Request request) throws Exception {
		JSONObject device = store.devices.get(request.param("udid", ""));
		return device == null ? Reply.notFound("device") : Reply.json(device);
	}

	/**
	 * For tests and tries, from any process of this machine: the latest device report of the udid
	 * as the running server keeps it (JSON: pushid, clientid, market, version, userid, time), or
	 * null when there is none.
	 */
	public static String device(String udid) {
		try {
			return StubServer.control("device?udid=" + java.net.URLEncoder.encode(udid, "UTF-8"), null);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The reply of every login: userinfo and a new access token (plus points when given). */
	private Reply loggedIn(Store.User user, JSONObject points) throws Exception {
		JSONObject data = new JSONObject();
		data.put("userinfo", user.userinfo());
		data.put("accesstoken", store.accessToken(store.issueToken(user)));
		if (points != null) {
			data.put("points", points);
		}
		return Reply.ok(data);
	}

	private static String phone(String value) throws ApiException {
		if (!Store.isPhone(value)) {
			throw new ApiException(ApiException.BAD_PARAMETER, "wrong phone number");
		}
		return value;
	}

	/** S6: type=mb, target=phone, usefor=regist|resetpwd|bindph|quicklogin; replies data.vcid. */
	Reply getCode(Request request) throws Exception {
		request.requireGet();
		if (!request.required("type").equals("mb")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown type");
		}
		String phone = phone(request.required("target"));
		String usefor = request.required("usefor");
		Store.User user = store.userByPhone(phone);
		switch (usefor) {
			case "regist":
			case "bindph":
				if (user != null) {
					throw new ApiException(ApiException.PHONE_TAKEN, "this phone number is already registered");
				}
				break;
			case "resetpwd":
				if (user == null) {
					throw new ApiException(ApiException.USER_NOT_FOUND, "no account with this phone number");
				}
				break;
			case "quicklogin":
				break;
			default:
				throw new ApiException(ApiException.BAD_PARAMETER, "unknown usefor");
		}
		Store.Code code = store.newCode(phone, usefor);
		return Reply.ok(new JSONObject().put("vcid", code.vcid));
	}

	/** S7: codeid, code, usefor; marks the code verified (regist and reset_passwd need that). */
	Reply verifyCode(Request request) throws Exception {
		request.requireGet();
		Store.Code code = store.checkCode(request.required("codeid"), request.required("code"), request.required("usefor"), null);
		code.verified = true;
		return Reply.ok(new JSONObject());
	}

	/** S4: userstr=phone, body {"password"}. */
	Reply login(Request request) throws Exception {
		JSONObject body = request.json();
		String phone = request.required("userstr");
		String password = Request.requiredKey(body, "password");
		Store.User user = store.userByPhone(phone);
		if (user == null) {
			throw new ApiException(ApiException.USER_NOT_FOUND, "no account with this phone number");
		}
		if (user.password == null || !user.password.equals(password)) {
			throw new ApiException(ApiException.WRONG_PASSWORD, "wrong password");
		}
		return loggedIn(user, null);
	}

	/**
	 * S5: type=weixin, pltid (union id), pltname and plthead Base64 (nickname, avatar URL). The first
	 * login makes the account (regtype 2) with that name and avatar.
	 */
	Reply otherLogin(Request request) throws Exception {
		request.requireGet();
		if (!request.required("type").equals("weixin")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown type");
		}
		String platformId = request.required("pltid");
		Store.User user = store.userByPlatformId(platformId);
		if (user != null) {
			return loggedIn(user, null);
		}
		String name;
		String head;
		try {
			name = new String(Base64.getDecoder().decode(request.param("pltname", "")), StandardCharsets.UTF_8);
			head = new String(Base64.getDecoder().decode(request.param("plthead", "")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new ApiException(ApiException.BAD_PARAMETER, "pltname and plthead must be Base64");
		}
		user = store.newUser(null, null, 2);
		store.bindPlatform(user, platformId);
		if (!name.isEmpty()) {
			user.nickname = name;
		}
		user.head = head;
		return loggedIn(user, store.awardPoints(user, "regist"));
	}

	/**
	 * /user/quicklogin (SubmitOrder): regstr=phone, codeid, code (usefor quicklogin). Logs in, making
	 * a phone account without password when there is none.
	 */
	Reply quickLogin(Request request) throws Exception {
		request.requireGet();
		String phone = phone(request.required("regstr"));
		Store.Code code = store.checkCode(request.required("codeid"), request.required("code"), "quicklogin", phone);
		code.used = true;
		Store.User user = store.userByPhone(phone);
		if (user != null) {
			return loggedIn(user, null);
		}
		user = store.newUser(phone, null, 1);
		return loggedIn(user, store.awardPoints(user, "regist"));
	}

	/**
	 * S8: type=mb, regstr=phone, body {"password"}. Needs the phone's regist code verified (vc/verify)
	 * first; replies data.userid, data.accesstoken, data.points.
	 */
	Reply register(Request request) throws Exception {
		JSONObject body = request.json();
		if (!request.required("type").equals("mb")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown type");
		}
		String phone = phone(request.required("regstr"));
		String password = Request.requiredKey(body, "password");
		if (store.userByPhone(phone) != null) {
			throw new ApiException(ApiException.PHONE_TAKEN, "this phone number is already registered");
		}
		Store.Code code = store.verifiedCode(phone, "regist");
		if (code == null) {
			throw new ApiException(ApiException.WRONG_CODE, "verify the phone number first");
		}
		code.used = true;
		Store.User user = store.newUser(phone, password, 1);
		JSONObject data = new JSONObject();
		data.put("userid", user.id);
		data.put("accesstoken", store.accessToken(store.issueToken(user)));
		JSONObject points = store.awardPoints(user, "regist");
		if (points != null) {
			data.put("points", points);
		}
		return Reply.ok(data);
	}

	/** The reply of reset and change: the user's other tokens end, a new one is given. */
	private Reply newPasswordSet(Store.User user, String password) throws Exception {
		user.password = password;
		store.revokeTokens(user);
		JSONObject data = new JSONObject();
		data.put("userid", user.id);
		data.put("accesstoken", store.accessToken(store.issueToken(user)));
		return Reply.ok(data);
	}

	/** S9: phone, codeid (a resetpwd code verified by vc/verify), body {"new_password"}. */
	Reply resetPassword(Request request) throws Exception {
		JSONObject body = request.json();
		String phone = phone(request.required("phone"));
		Store.Code code = store.liveCode(request.required("codeid"), "resetpwd", phone);
		String password = Request.requiredKey(body, "new_password");
		if (!code.verified) {
			throw new ApiException(ApiException.WRONG_CODE, "verify the code first");
		}
		Store.User user = store.userByPhone(phone);
		if (user == null) {
			throw new ApiException(ApiException.USER_NOT_FOUND, "no account with this phone number");
		}
		code.used = true;
		return newPasswordSet(user, password);
	}

	/** S10: access, userid, body {"old_password","new_password"}. */
	Reply changePassword(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		String oldPassword = Request.requiredKey(body, "old_password");
		String newPassword = Request.requiredKey(body, "new_password");
		if (user.password == null || !user.password.equals(oldPassword)) {
			throw new ApiException(ApiException.WRONG_PASSWORD, "wrong current password");
		}
		return newPasswordSet(user, newPassword);
	}

	/**
	 * S11: access, userid, ph, codeid, code (a bindph code). Replies data.userinfo (SubmitOrder's
	 * WeChat path reads it; BindMobile reads only the result).
	 */
	Reply bindPhone(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String phone = phone(request.required("ph"));
		Store.Code code = store.checkCode(request.required("codeid"), request.required("code"), "bindph", phone);
		Store.User owner = store.userByPhone(phone);
		if (owner != null && owner != user) {
			throw new ApiException(ApiException.PHONE_TAKEN, "this phone number is already registered");
		}
		code.used = true;
		store.bindPhone(user, phone);
		return Reply.ok(new JSONObject().put("userinfo", user.userinfo()));
	}

	/** S12: access, userid; the token ends. */
	Reply logout(Request request) throws Exception {
		request.requireGet();
		store.auth(request);
		store.revokeToken(request.param("access"));
		return Reply.ok(new JSONObject());
	}

	/** S13: data.userinfo. */
	Reply userInfo(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		return Reply.ok(new JSONObject().put("userinfo", user.userinfo()));
	}

	/** S14: data.sumuserinfo.consult_badge, coupon_badge (ints). */
	Reply userBadges(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject sum = new JSONObject();
		sum.put("consult_badge", user.consultBadge);
		sum.put("coupon_badge", user.couponBadge);
		sum.put("points", user.points);
		return Reply.ok(new JSONObject().put("sumuserinfo", sum));
	}

	/** S3: data.badge, the sum of the user's badges (int). */
	Reply badgeSum(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		return Reply.ok(new JSONObject().put("badge", user.consultBadge + user.couponBadge));
	}

	/**
	 * S15: access, userid, body with nickname (1 to 8 characters) and/or duedate (yyyy-MM-dd, ""
	 * clears it).
	 */
	Reply modify(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		if (!body.has("nickname") && !body.has("duedate")) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "nothing to change");
		}
		String nickname = null;
		if (body.has("nickname")) {
			nickname = body.optString("nickname", "").trim();
			if (nickname.isEmpty() || nickname.codePointCount(0, nickname.length()) > 8) {
				throw new ApiException(ApiException.BAD_PARAMETER, "a nickname has 1 to 8 characters");
			}
		}
		String duedate = null;
		if (body.has("duedate")) {
			duedate = body.optString("duedate", "");
			if (!duedate.isEmpty() && !Store.isDate(duedate)) {
				throw new ApiException(ApiException.BAD_PARAMETER, "duedate is yyyy-MM-dd");
			}
		}
		if (nickname != null) {
			user.nickname = nickname;
		}
		if (duedate != null) {
			user.duedate = duedate;
		}
		return Reply.ok(new JSONObject());
	}

	/**
	 * S16: access, userid, format (jpg, jpeg or png), length; the body is the image. Keeps it and
	 * replies data.url, where the server serves it back; the URL becomes the user's head.
	 */
	Reply changeHead(Request request) throws Exception {
		request.requirePost();
		Store.User user = store.auth(request);
		String type = request.pictureType();
		String format = request.required("format").toLowerCase();
		byte[] image = request.body();
		String path = store.putFile("head/" + user.id, format, type, image);
		user.head = "https://files.example" + path;
		return Reply.ok(new JSONObject().put("url", user.head));
	}

	/** Serves what was uploaded. */
	Reply file(Request request) {
		Store.StoredFile file = store.files.get(request.path());
		if (file == null) {
			return Reply.notFound(request.path());
		}
		return new Reply(200, file.contentType, file.bytes);
	}

	/**
	 * S17: pushid, market, clientid (+ userid, access when logged in, which must then be valid).
	 * Keeps the device's latest report under its udid.
	 */
	Reply updateDevice(Request request) throws Exception {
		request.requireGet();
		Store.User user = null;
		if (request.param("userid") != null || request.param("access") != null) {
			user = store.auth(request);
		}
		JSONObject device = new JSONObject();
		device.put("pushid", request.param("pushid", ""));
		device.put("clientid", request.param("clientid", ""));
		device.put("market", request.param("market", ""));
		device.put("version", request.param("version", ""));
		device.put("userid", user == null ? "" : user.id);
		device.put("time", System.currentTimeMillis());
		store.devices.put(request.param("udid", ""), device);
		return Reply.ok(new JSONObject());
	}
}
