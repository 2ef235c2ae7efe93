package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: everything it remembers (users, access tokens, verification codes,
 * uploaded files, devices, points), seeded from the data file. Areas call it while holding its
 * lock (StubServer serves one request at a time through it), so nothing here locks by itself.
 * Later areas keep their own state on User (orders, messages...) or in maps of their own here.
 */
public class Store {
	/** The data file as read; areas read their sections from it. */
	final JSONObject data;
	final SecureRandom random = new SecureRandom();

	final Map<String, User> usersById = new LinkedHashMap<>();
	final Map<String, User> usersByPhone = new HashMap<>();
	final Map<String, User> usersByPlatformId = new HashMap<>();
	final Map<String, Token> tokens = new HashMap<>();
	/** Verification codes by vcid. */
	final Map<String, Code> codes = new LinkedHashMap<>();
	/** The newest code sent to each phone (StubServer.lastCode). */
	final Map<String, String> lastCodes = new HashMap<>();
	/** Uploaded files by the path they are served under. */
	final Map<String, StoredFile> files = new HashMap<>();
	/** The latest device report of each udid. */
	final Map<String, JSONObject> devices = new LinkedHashMap<>();

	final long tokenExpireSeconds;
	final long codeExpireSeconds;
	int nextUserId;
	int nextFileId = 1;

	public static class User {
		public String id;
		/** The bound phone number, or null (WeChat users until they bind one). */
		public String mobile;
		/** As the app sent it (its pre-encrypted form); null when the account has none. */
		public String password;
		public String nickname;
		public String head = "";
		/** yyyy-MM-dd, or "" when not set. */
		public String duedate = "";
		/** 1 phone, 2 WeChat (SettingAndHelp hides "change password" for 2). */
		public int regtype;
		/** The WeChat union id for regtype 2. */
		public String platformId;
		public int points;
		public int consultBadge;
		public int couponBadge;
		/** The user's consult orders, in the shape consult/history and consult/detail reply with. */
		public final List<JSONObject> orders = new ArrayList<>();
		/** The user's message center (TodayArea), newest first: the data of message/my's items but displaytime. */
		public final List<JSONObject> messages = new ArrayList<>();
		/** Points already given today, by op, as "yyyy-MM-dd" + count. */
		final Map<String, String> pointsDays = new HashMap<>();

		/** The userinfo object of login, othlogin, quicklogin, getui and bindph; duedate only when set. */
		public JSONObject userinfo() throws JSONException {
			JSONObject info = new JSONObject();
			info.put("id", id);
			if (nickname != null) {
				info.put("nickname", nickname);
			}
			info.put("head", head);
			if (mobile != null) {
				info.put("mobile", mobile);
			}
			// Optional like nickname and mobile: the app parses a duedate it gets (PersonalActivity).
			if (!duedate.isEmpty()) {
				info.put("duedate", duedate);
			}
			info.put("regtype", regtype);
			return info;
		}
	}

	static class Token {
		String token;
		String userId;
		long expiresAt;
	}

	static class Code {
		String vcid;
		String phone;
		String usefor;
		String code;
		long expiresAt;
		boolean verified;
		boolean used;
	}

	public static class StoredFile {
		public final String contentType;
		public final byte[] bytes;

		public StoredFile(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	Store(JSONObject data) throws JSONException {
		this.data = data;
		JSONObject account = data.optJSONObject("account");
		if (account == null) {
			account = new JSONObject();
		}
		tokenExpireSeconds = account.optLong("tokenExpireSeconds", 2592000);
		codeExpireSeconds = account.optLong("codeExpireSeconds", 600);
		nextUserId = account.optInt("firstUserId", 100001);
		JSONArray users = data.optJSONArray("users");
		if (users != null) {
			for (int i = 0; i < users.length(); i++) {
				seedUser(users.getJSONObject(i));
			}
		}
	}

	private void seedUser(JSONObject seed) throws JSONException {
		User user = newUser(seed.optString("mobile", null), seed.optString("password", null), seed.optInt("regtype", 1));
		user.nickname = seed.optString("nickname", null);
		user.head = seed.optString("head", "");
		user.duedate = seed.optString("duedate", "");
		user.points = seed.optInt("points", 0);
		user.consultBadge = seed.optInt("consult_badge", 0);
		user.couponBadge = seed.optInt("coupon_badge", 0);
		String platformId = seed.optString("pltid", "");
		if (!platformId.isEmpty()) {
			user.platformId = platformId;
			usersByPlatformId.put(platformId, user);
		}
		JSONArray orders = seed.optJSONArray("orders");
		if (orders != null) {
			for (int i = 0; i < orders.length(); i++) {
				user.orders.add(orders.getJSONObject(i));
			}
		}
	}

	/** A data file section, or an empty object when the file has none. */
	public JSONObject section(String name) {
		JSONObject section = data.optJSONObject(name);
		return section == null ? new JSONObject() : section;
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ---- users

	public User newUser(String mobile, String password, int regtype) {
		User user = new User();
		user.id = String.valueOf(nextUserId++);
		user.mobile = mobile;
		user.password = password;
		user.regtype = regtype;
		usersById.put(user.id, user);
		if (mobile != null) {
			usersByPhone.put(mobile, user);
		}
		return user;
	}

	public User userByPhone(String phone) {
		return usersByPhone.get(phone);
	}

	public User userByPlatformId(String platformId) {
		return usersByPlatformId.get(platformId);
	}

	public void bindPlatform(User user, String platformId) {
		user.platformId = platformId;
		usersByPlatformId.put(platformId, user);
	}

	public void bindPhone(User user, String phone) {
		if (user.mobile != null) {
			usersByPhone.remove(user.mobile);
		}
		user.mobile = phone;
		usersByPhone.put(phone, user);
	}

	// ---- access tokens

	/** A new token for the user; the user's other tokens stay valid. */
	public Token issueToken(User user) {
		Token token = new Token();
		token.token = randomHex(16);
		token.userId = user.id;
		token.expiresAt = System.currentTimeMillis() + tokenExpireSeconds * 1000;
		tokens.put(token.token, token);
		return token;
	}

	/** The accesstoken object of the login replies: token, and expire in seconds. */
	public JSONObject accessToken(Token token) throws JSONException {
		return new JSONObject().put("token", token.token).put("expire", (int) tokenExpireSeconds);
	}

	public void revokeTokens(User user) {
		tokens.values().removeIf(t -> t.userId.equals(user.id));
	}

	public void revokeToken(String token) {
		tokens.remove(token);
	}

	/**
	 * The user of a call that sends access and userid. A token that is missing, unknown, expired or
	 * another user's is refused with NOT_LOGGED_IN, the code the app logs out on.
	 */
	public User auth(Request request) throws ApiException {
		String access = request.param("access", "");
		String userId = request.param("userid", "");
		Token token = tokens.get(access);
		if (token != null && token.expiresAt < System.currentTimeMillis()) {
			tokens.remove(access);
			throw new ApiException(ApiException.NOT_LOGGED_IN, "login expired, please log in again");
		}
		if (token == null || !token.userId.equals(userId) || !usersById.containsKey(userId)) {
			throw new ApiException(ApiException.NOT_LOGGED_IN, "not logged in");
		}
		return usersById.get(userId);
	}

	// ---- verification codes

	/** Makes, keeps and prints a 6-digit code for the phone. */
	public Code newCode(String phone, String usefor) {
		Code code = new Code();
		code.vcid = randomHex(8);
		code.phone = phone;
		code.usefor = usefor;
		code.code = String.format("%06d", random.nextInt(1000000));
		code.expiresAt = System.currentTimeMillis() + codeExpireSeconds * 1000;
		codes.put(code.vcid, code);
		lastCodes.put(phone, code.code);
		System.out.println("code for " + phone + ": " + code.code);
		return code;
	}

	/**
	 * The live code with that id, issued for this use (and this phone when phone is not null).
	 * Otherwise CODE_EXPIRED.
	 */
	public Code liveCode(String vcid, String usefor, String phone) throws ApiException {
		Code code = codes.get(vcid);
		if (code == null || code.used || code.expiresAt < System.currentTimeMillis()
				|| !code.usefor.equals(usefor) || (phone != null && !code.phone.equals(phone))) {
			throw new ApiException(ApiException.CODE_EXPIRED, "the verification code has expired, please get a new one");
		}
		return code;
	}

	/** Checks the digits of a live code; wrong digits are WRONG_CODE. */
	public Code checkCode(String vcid, String digits, String usefor, String phone) throws ApiException {
		Code code = liveCode(vcid, usefor, phone);
		if (!code.code.equals(digits.trim())) {
			throw new ApiException(ApiException.WRONG_CODE, "wrong verification code");
		}
		return code;
	}

	/** The newest verified, unused, live code of the phone for this use, or null. */
	public Code verifiedCode(String phone, String usefor) {
		Code found = null;
		for (Code code : codes.values()) {
			if (code.phone.equals(phone) && code.usefor.equals(usefor) && code.verified && !code.used
					&& code.expiresAt >= System.currentTimeMillis()) {
				found = code;
			}
		}
		return found;
	}

	// ---- points

	/**
	 * Gives the points of rule op (data file "points" section: points, dailyLimit, description with
	 * {points} and {total}) and returns the reply's points object, or null when there is no such
	 * rule or today's limit is reached.
	 */
	public JSONObject awardPoints(User user, String op) throws JSONException {
		JSONObject rule = section("points").optJSONObject(op);
		if (rule == null) {
			return null;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String record = user.pointsDays.get(op);
		int countToday = record != null && record.startsWith(today) ? Integer.parseInt(record.substring(today.length())) : 0;
		int limit = rule.optInt("dailyLimit", 0);
		if (limit > 0 && countToday >= limit) {
			return null;
		}
		int points = rule.optInt("points", 0);
		user.points += points;
		user.pointsDays.put(op, today + (countToday + 1));
		String description = rule.optString("description", "+{points}")
				.replace("{points}", String.valueOf(points)).replace("{total}", String.valueOf(user.points));
		return new JSONObject().put("description", description).put("points", points).put("total", user.points);
	}

	// ---- checks

	public static boolean isPhone(String s) {
		return s != null && s.matches("[0-9]{11}");
	}

	/** yyyy-MM-dd, a real date. */
	public static boolean isDate(String s) {
		if (s == null || !s.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			format.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	// ---- files

	/** Keeps the bytes and returns the path they are served under (below /files/). */
	public String putFile(String folder, String extension, String contentType, byte[] bytes) {
		String path = "/files/" + folder + "/" + (nextFileId++) + "_" + randomHex(4) + "." + extension;
		files.put(path, new StoredFile(contentType, bytes));
		return path;
	}
}
