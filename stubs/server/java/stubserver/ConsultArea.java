package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server, the consult area: the order form's facts (consult/preinfo), orders
 * paid from the balance (consult/new, also the redial of an unanswered order), cancelling
 * (consult/close), the order history and one order's detail (the app's status polling), the
 * recording of a finished call (consult/audiorecord), rating (consult/appraise), complaints and
 * their course (consult/complain/new, complain/detail), coupons (coupon/list), points (points/get,
 * points/notify), the balance (fortune/balance) and recharges (fortune/payorder, confirmed only by
 * the payment service's notice fortune/paynotify), plus the doctor's advice and the points pages.
 * <p>
 * Prices, durations, coupons and texts come from the data file's "consult" section (consult.json).
 * Orders live on Store.User.orders in the shape the app reads; balance, coupons, recharges,
 * ratings and complaints are kept here. Money is counted in fen. Status: 0 waiting, 1 calling,
 * 2 and 3 finished, 4 not reached (redial or cancel), 5 broken off, 6 cancelled. The doctor's side
 * does not exist here: the control path /stubserver/consult/status moves an order on, and the app
 * learns of it by polling consult/detail.
 */
public class ConsultArea implements Area {
	/** Orders per history page. */
	static final int PAGE_SIZE = 10;

	private static final String API = "/peanut/api/";
	private static final String SVR = "/peanutsvr/api/";

	/** Balance too small for the order's price. */
	static final int BALANCE_SHORT = 30009;
	/** Another consultation is still waiting or calling. */
	static final int ORDER_ACTIVE = 30010;
	/** The coupon is unknown, used, expired or its threshold is not met. */
	static final int COUPON_UNUSABLE = 30011;
	/** More points than the user has, or not a whole number of money units. */
	static final int POINTS_SHORT = 30012;
	/** The order is not in a state that allows this (cancel, redial, rating, complaint, recording). */
	static final int ORDER_STATE = 30013;
	/** The order was already rated, or a complaint about it already exists. */
	static final int ALREADY_DONE = 30014;

	final Store store;
	final JSONObject config;

	final Map<String, Wallet> wallets = new HashMap<>();
	/** What each order cost and used, by order id. */
	final Map<String, OrderMeta> metas = new HashMap<>();
	/** Recharge orders by order number. */
	final Map<String, Recharge> recharges = new LinkedHashMap<>();
	final Map<String, JSONObject> appraisals = new LinkedHashMap<>();
	final Map<String, Complaint> complaints = new LinkedHashMap<>();
	int nextOrder = 1;
	int nextCoupon = 1;
	int nextRecharge = 1;

	static class Wallet {
		long balanceFen;
		final List<JSONObject> coupons = new ArrayList<>();
	}

	static class OrderMeta {
		String userId;
		long priceFen;
		long couponFen;
		String couponId = "";
		int points;
		String doctor = "";
		/** The day it was made (yyyy-MM-dd), for the places left today. */
		String day = "";
		boolean settled;
	}

	static class Recharge {
		String userId;
		String chargeId;
		String channel;
		long amountFen;
		boolean paid;
	}

	static class Complaint {
		String reason;
		String phone;
		boolean refund;
		long createdMillis;
		/** Seconds the course was moved on by the control path. */
		long shiftSeconds;
		boolean refunded;
	}

	public ConsultArea(Store store) {
		this.store = store;
		this.config = store.section("consult");
	}

	@Override
	public void register(StubServer server) {
		server.add(API + "consult/history", this::history);
		server.add(API + "consult/detail", this::detail);
		server.add(SVR + "points/notify", this::notifyOperation);
		server.add(SVR + "consult/preinfo", this::preinfo);
		server.add(SVR + "consult/new", this::newOrder);
		server.add(SVR + "consult/close", this::close);
		server.add(API + "consult/audiorecord", this::audioRecord);
		server.add(API + "consult/appraise", this::appraise);
		server.add(API + "consult/complain/new", this::complain);
		server.add(API + "consult/complain/detail", this::complaintDetail);
		server.add(API + "coupon/list", this::coupons);
		server.add(SVR + "points/get", this::points);
		server.add(API + "fortune/balance", this::balance);
		server.add(SVR + "fortune/payorder", this::payOrder);
		server.add(SVR + "fortune/paynotify", this::payNotify);
		server.add("/app/advice.jsp", this::advicePage);
		server.add("/app/points_desc.jsp", this::pointsPage);
		server.add("/stubserver/consult/status", this::controlStatus);
		server.add("/stubserver/consult/complaint", this::controlComplaint);
		server.add("/stubserver/consult/state", this::controlState);
	}

	// ---- helpers

	/** The user's order with that id, or null. */
	static JSONObject order(Store.User user, String id) {
		for (JSONObject order : user.orders) {
			if (order.optString("id").equals(id)) {
				return order;
			}
		}
		return null;
	}

	JSONObject orderOf(Store.User user, String id) throws ApiException {
		JSONObject order = order(user, id);
		if (order == null) {
			throw new ApiException(ApiException.NO_DATA, "no such consult");
		}
		return order;
	}

	static long fen(double yuan) {
		return new BigDecimal(Double.toString(yuan)).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
	}

	static double yuan(long fen) {
		return BigDecimal.valueOf(fen, 2).doubleValue();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String dayAfter(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	int rate() {
		return config.optInt("pointsMoneyRate", 100);
	}

	/** The user's wallet; made on first use from the data file (by phone, else the new-user gift). */
	Wallet wallet(Store.User user) throws JSONException {
		Wallet wallet = wallets.get(user.id);
		if (wallet == null) {
			wallet = new Wallet();
			JSONObject seed = config.optJSONObject("wallets") == null || user.mobile == null ? null
					: config.getJSONObject("wallets").optJSONObject(user.mobile);
			if (seed == null) {
				seed = config.optJSONObject("newUser");
			}
			if (seed != null) {
				wallet.balanceFen = fen(seed.optDouble("balance", 0));
				JSONArray coupons = seed.optJSONArray("coupons");
				for (int i = 0; coupons != null && i < coupons.length(); i++) {
					JSONObject c = coupons.getJSONObject(i);
					wallet.coupons.add(new JSONObject().put("id", "Q" + (nextCoupon++))
							.put("type", c.optInt("type", 0)).put("amount", c.optDouble("amount", 0))
							.put("lowlimit", c.optDouble("lowlimit", 0)).put("datestart", today())
							.put("dateend", dayAfter(c.optInt("days", 30))).put("used", false));
				}
				user.points += seed.optInt("points", 0);
				JSONArray orders = seed.optJSONArray("orders");
				for (int i = 0; orders != null && i < orders.length(); i++) {
					user.orders.add(pastOrder(user, orders.getJSONObject(i)));
				}
			}
			wallets.put(user.id, wallet);
		}
		return wallet;
	}

	/**
	 * An order of the data file's wallet seed (status, duedur, calldur, hoursAgo), made at the
	 * current price and already settled.
	 */
	JSONObject pastOrder(Store.User user, JSONObject seed) throws JSONException {
		long priceFen = fen(config.optDouble("price", 1));
		int status = seed.optInt("status", 2);
		int dur = seed.optInt("duedur", 10);
		int calldur = status == 2 || status == 3 || status == 5 ? seed.optInt("calldur", 125) : 0;
		long time = System.currentTimeMillis() / 1000 - seed.optLong("hoursAgo", 1) * 3600;
		OrderMeta meta = new OrderMeta();
		meta.userId = user.id;
		meta.priceFen = priceFen;
		meta.settled = status >= 2;
		meta.doctor = status >= 1 && status != 4 && status != 6 ? config.optJSONArray("doctors").optString(0, "") : "";
		String id = String.format("%d%04d", 7000 + nextOrder++, store.random.nextInt(10000));
		long actFen = status == 2 || status == 5 ? Math.min(priceFen * dur, (calldur + 59) / 60 * priceFen) : 0;
		JSONObject order = new JSONObject();
		order.put("id", id).put("timestamp", time).put("status", status).put("duedur", dur).put("waitdur", 5)
				.put("phone", user.mobile == null ? "" : user.mobile).put("precost", yuan(priceFen * dur)).put("actcost", yuan(actFen))
				.put("coupon", "").put("callstart", calldur > 0 ? time + 120 : 0).put("calldur", calldur)
				.put("desc", statusText(status, meta.doctor)).put("appraised", seed.optBoolean("appraised", false))
				.put("complained", false).put("complain_enabled", status == 2 || status == 3)
				.put("audio_ready", status == 2 || status == 3).put("audio_text_exist", false);
		metas.put(id, meta);
		return order;
	}

	/** The waiting or calling order of the user, or null. */
	static JSONObject activeOrder(Store.User user) {
		for (JSONObject order : user.orders) {
			int status = order.optInt("status");
			if (status == 0 || status == 1) {
				return order;
			}
		}
		return null;
	}

	String statusText(int status, String doctor) {
		JSONObject texts = config.optJSONObject("statusTexts");
		String text = texts == null ? "" : texts.optString(String.valueOf(status), "");
		return text.replace("{doctor}", doctor == null || doctor.isEmpty() ? "the doctor" : doctor);
	}

	int placesLeft() {
		int used = 0;
		String today = today();
		for (OrderMeta meta : metas.values()) {
			if (today.equals(meta.day)) {
				used++;
			}
		}
		return Math.max(0, config.optInt("placesPerDay", 50) - used);
	}

	/** Gives back the coupon and points of an order that was not carried out. */
	void returnDiscounts(Store.User user, OrderMeta meta) throws JSONException {
		if (meta == null) {
			return;
		}
		for (JSONObject coupon : wallet(user).coupons) {
			if (coupon.optString("id").equals(meta.couponId)) {
				coupon.put("used", false);
			}
		}
		user.points += meta.points;
		meta.couponId = "";
		meta.points = 0;
	}

	// ---- history, detail, points for an operation

	/**
	 * Access, userid, page (from 0), from. data.list holds the page's orders, newest first, and
	 * data.page the page number; no orders on the page is NO_DATA (the record screen's empty view).
	 * Opening the record screen (any from but BaseActivity) clears the consult badge.
	 */
	Reply history(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		int page = request.intParam("page", 0);
		if (page < 0) {
			throw new ApiException(ApiException.BAD_PARAMETER, "page starts at 0");
		}
		if (!request.param("from", "").equals("BaseActivity")) {
			user.consultBadge = 0;
		}
		wallet(user);
		List<JSONObject> orders = new ArrayList<>(user.orders);
		orders.sort((a, b) -> Long.compare(b.optLong("timestamp"), a.optLong("timestamp")));
		int first = page * PAGE_SIZE;
		if (first >= orders.size()) {
			throw new ApiException(ApiException.NO_DATA, "no consult records");
		}
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(first + PAGE_SIZE, orders.size()); i++) {
			list.put(orders.get(i));
		}
		return Reply.ok(new JSONObject().put("list", list).put("page", page));
	}

	/** Access, userid, id; data.consultinfo is the order. */
	Reply detail(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("id"));
		return Reply.ok(new JSONObject().put("consultinfo", order));
	}

	/**
	 * Access, userid, op (a rule of the data file's "points" section). data.points tells the
	 * points given; data has no points when today's limit for op is reached.
	 */
	Reply notifyOperation(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String op = request.required("op");
		if (store.section("points").optJSONObject(op) == null) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown op");
		}
		JSONObject data = new JSONObject();
		JSONObject points = store.awardPoints(user, op);
		if (points != null) {
			data.put("points", points);
		}
		return Reply.ok(data);
	}

	// ---- the order form and orders

	/**
	 * The order form. Without access the price facts only (the logged-out form); with access and
	 * userid also the user's phone, balance, points, usable coupons and whether the service is
	 * open, or only active_cstid while an order is waiting or calling.
	 */
	Reply preinfo(Request request) throws Exception {
		request.requireGet();
		Store.User user = request.param("access") == null ? null : store.auth(request);
		JSONObject data = new JSONObject();
		if (user != null) {
			JSONObject active = activeOrder(user);
			if (active != null) {
				return Reply.ok(data.put("active_cstid", active.getString("id")));
			}
		}
		data.put("price", config.optDouble("price", 1));
		data.put("durs", config.optJSONArray("durations"));
		data.put("showleft", config.optBoolean("showPlacesLeft", false));
		data.put("left", placesLeft());
		data.put("show_origin_price", config.optBoolean("showOriginPrice", false));
		data.put("origin_price", config.optDouble("originPrice", 0));
		data.put("points_money_rate", rate());
		if (user != null) {
			Wallet wallet = wallet(user);
			data.put("phone", user.mobile == null ? "" : user.mobile);
			data.put("userbalance", yuan(wallet.balanceFen));
			data.put("in_service", config.optBoolean("inService", true));
			data.put("points", user.points);
			JSONArray coupons = new JSONArray();
			String today = today();
			for (JSONObject coupon : wallet.coupons) {
				if (!coupon.optBoolean("used") && coupon.optString("dateend").compareTo(today) >= 0) {
					coupons.put(new JSONObject().put("id", coupon.get("id")).put("type", coupon.get("type"))
							.put("amount", coupon.get("amount")).put("lowlimit", coupon.get("lowlimit"))
							.put("dateend", coupon.get("dateend")));
				}
			}
			data.put("couponlist", coupons);
		}
		return Reply.ok(data);
	}

	/**
	 * A new order paid from the balance: dur (one of the durations), price (the current price per
	 * minute), phone, points (a whole number of money units' worth), coupon (id or ""), wait
	 * (minutes). The cost is price times minutes, less the coupon (at most the cost) and the points'
	 * money (at most what the coupon leaves); it is taken from the balance, or the order is refused
	 * with BALANCE_SHORT. With redial=true and cstid an unreached order (status 4) waits again
	 * without a new charge. Outside service hours data.tips.msg tells so and nothing is made.
	 */
	Reply newOrder(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		int wait = request.intParam("wait", 5);
		if (request.param("redial", "false").equals("true")) {
			JSONObject order = orderOf(user, request.required("cstid"));
			if (order.optInt("status") != 4) {
				throw new ApiException(ORDER_STATE, "only an unanswered consult can be dialled again");
			}
			order.put("status", 0).put("timestamp", System.currentTimeMillis() / 1000).put("waitdur", wait)
					.put("desc", statusText(0, null));
			return Reply.ok(new JSONObject().put("consultinfo", order));
		}
		if (!config.optBoolean("inService", true)) {
			return Reply.ok(new JSONObject().put("tips", new JSONObject().put("msg", config.optString("closedTip"))));
		}
		if (activeOrder(user) != null) {
			throw new ApiException(ORDER_ACTIVE, "another consult is in progress");
		}
		int dur = request.intParam("dur", 0);
		boolean known = false;
		JSONArray durs = config.optJSONArray("durations");
		for (int i = 0; durs != null && i < durs.length(); i++) {
			known |= durs.getInt(i) == dur;
		}
		if (!known) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown duration");
		}
		long priceFen = fen(config.optDouble("price", 1));
		try {
			if (fen(Double.parseDouble(request.required("price"))) != priceFen) {
				throw new ApiException(ApiException.BAD_PARAMETER, "the price has changed, please reload");
			}
		} catch (NumberFormatException e) {
			throw new ApiException(ApiException.BAD_PARAMETER, "price is not a number");
		}
		String phone = request.required("phone");
		if (!Store.isPhone(phone)) {
			throw new ApiException(ApiException.BAD_PARAMETER, "wrong phone number");
		}
		Wallet wallet = wallet(user);
		long costFen = priceFen * dur;
		long couponFen = 0;
		JSONObject coupon = null;
		String couponId = request.param("coupon", "");
		if (!couponId.isEmpty()) {
			for (JSONObject c : wallet.coupons) {
				if (c.optString("id").equals(couponId)) {
					coupon = c;
				}
			}
			if (coupon == null || coupon.optBoolean("used") || coupon.optString("dateend").compareTo(today()) < 0
					|| (coupon.optInt("type") == 1 && costFen < fen(coupon.optDouble("lowlimit")))) {
				throw new ApiException(COUPON_UNUSABLE, "this coupon cannot be used");
			}
			couponFen = Math.min(costFen, fen(coupon.optDouble("amount")));
		}
		int points = request.intParam("points", 0);
		if (points < 0 || points % rate() != 0 || points > user.points) {
			throw new ApiException(POINTS_SHORT, "not enough points");
		}
		long pointsFen = points / rate() * 100L;
		if (pointsFen > costFen - couponFen) {
			throw new ApiException(POINTS_SHORT, "more points than the consult costs");
		}
		long payFen = costFen - couponFen - pointsFen;
		if (payFen > wallet.balanceFen) {
			throw new ApiException(BALANCE_SHORT, "your balance does not cover this consult");
		}
		wallet.balanceFen -= payFen;
		if (coupon != null) {
			coupon.put("used", true);
		}
		user.points -= points;
		OrderMeta meta = new OrderMeta();
		meta.userId = user.id;
		meta.priceFen = priceFen;
		meta.couponFen = couponFen;
		meta.couponId = couponId;
		meta.points = points;
		meta.day = today();
		String id = String.format("%d%04d", 7000 + nextOrder++, store.random.nextInt(10000));
		JSONObject order = new JSONObject();
		order.put("id", id);
		order.put("timestamp", System.currentTimeMillis() / 1000);
		order.put("status", 0);
		order.put("duedur", dur);
		order.put("waitdur", wait);
		order.put("phone", phone);
		order.put("precost", yuan(payFen));
		order.put("actcost", 0.0);
		order.put("coupon", couponId);
		order.put("callstart", 0);
		order.put("calldur", 0);
		order.put("desc", statusText(0, null));
		order.put("appraised", false);
		order.put("complained", false);
		order.put("complain_enabled", false);
		order.put("audio_ready", false);
		order.put("audio_text_exist", false);
		metas.put(id, meta);
		user.orders.add(order);
		user.consultBadge++;
		return Reply.ok(new JSONObject().put("consultinfo", order));
	}

	/** Cancels a waiting or unreached order (cstid): its price goes back to the balance. */
	Reply close(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("cstid"));
		int status = order.optInt("status");
		if (status != 0 && status != 4) {
			throw new ApiException(ORDER_STATE, "this consult can no longer be cancelled");
		}
		settle(user, order, 6, 0);
		return Reply.ok(new JSONObject());
	}

	/**
	 * Moves an order to a status, as the doctor's side would. 1 starts the call with a doctor; 2, 3
	 * and 5 end it after calldur seconds (the actual cost is the started minutes' price, less the
	 * discounts, at most the price paid; 3 is free); 4 leaves the money held for a redial; 6 returns
	 * everything. What was paid beyond the actual cost goes back to the balance.
	 */
	void settle(Store.User user, JSONObject order, int status, int calldur) throws JSONException {
		OrderMeta meta = metas.get(order.getString("id"));
		String doctor = meta == null ? "" : meta.doctor;
		if (status == 1 && meta != null) {
			JSONArray doctors = config.optJSONArray("doctors");
			meta.doctor = doctor = doctors == null || doctors.length() == 0 ? "" : doctors.getString(store.random.nextInt(doctors.length()));
		}
		order.put("status", status);
		order.put("desc", statusText(status, doctor));
		if (status == 1) {
			order.put("callstart", System.currentTimeMillis() / 1000);
		}
		if (status == 2 || status == 3 || status == 5 || status == 6) {
			long paidFen = fen(order.optDouble("precost"));
			long actFen = 0;
			if (status != 6 && status != 3 && meta != null) {
				long minutes = (calldur + 59) / 60;
				actFen = Math.max(0, Math.min(paidFen, minutes * meta.priceFen - meta.couponFen - meta.points / rate() * 100L));
			}
			if (status != 6) {
				order.put("calldur", calldur);
				if (order.optLong("callstart") == 0) {
					order.put("callstart", System.currentTimeMillis() / 1000 - calldur);
				}
			}
			order.put("actcost", yuan(actFen));
			if (meta == null || !meta.settled) {
				wallet(user).balanceFen += paidFen - actFen;
				if (meta != null) {
					meta.settled = true;
				}
			}
			if (status == 6) {
				returnDiscounts(user, meta);
			}
		}
		if (status == 2 || status == 3) {
			order.put("audio_ready", true);
			order.put("complain_enabled", true);
			order.put("audio_text_exist", true);
			order.put("audio_text_url", config.optString("adviceUrl") + "?cstid=" + order.getString("id"));
		}
	}

	// ---- the recording

	/**
	 * The recording of a finished call (consultid): a short WAV the server makes, a tone as long
	 * as the call (1 to 5 seconds). Not finished or no recording: HTTP 404 with the error.
	 */
	Reply audioRecord(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("consultid"));
		if (!order.optBoolean("audio_ready")) {
			Reply refused = Reply.error(ORDER_STATE, "no recording for this consult");
			return new Reply(404, refused.contentType, refused.body);
		}
		int seconds = Math.max(1, Math.min(5, order.optInt("calldur")));
		return new Reply(200, "audio/wav", wav(seconds, 440 + order.getString("id").hashCode() % 200));
	}

	/** 8 kHz, 8-bit mono PCM WAV of a sine tone. */
	static byte[] wav(int seconds, int hertz) {
		int rate = 8000;
		int samples = rate * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
		writeAscii(out, "RIFF");
		writeInt(out, 36 + samples);
		writeAscii(out, "WAVEfmt ");
		writeInt(out, 16);
		writeShort(out, 1);
		writeShort(out, 1);
		writeInt(out, rate);
		writeInt(out, rate);
		writeShort(out, 1);
		writeShort(out, 8);
		writeAscii(out, "data");
		writeInt(out, samples);
		for (int i = 0; i < samples; i++) {
			out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / rate)));
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		writeShort(out, v & 0xffff);
		writeShort(out, v >>> 16);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >>> 8) & 0xff);
	}

	// ---- rating and complaints

	/**
	 * Rates a finished order once: cstid, sum (0 satisfied, 1 normal, 2 unsatisfied), starsvr,
	 * starslv, starspd (1 to 5), body {"comment"}. Gives the data file's appraisePoints.
	 */
	Reply appraise(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("cstid"));
		int status = order.optInt("status");
		if (status != 2 && status != 3) {
			throw new ApiException(ORDER_STATE, "only a finished consult can be rated");
		}
		if (order.optBoolean("appraised")) {
			throw new ApiException(ALREADY_DONE, "this consult is already rated");
		}
		int sum = request.intParam("sum", -1);
		if (sum < 0 || sum > 2) {
			throw new ApiException(ApiException.BAD_PARAMETER, "sum is 0, 1 or 2");
		}
		JSONObject appraisal = new JSONObject().put("sum", sum).put("comment", body.optString("comment", ""));
		for (String star : new String[] {"starsvr", "starslv", "starspd"}) {
			int value = request.intParam(star, 0);
			if (value < 1 || value > 5) {
				throw new ApiException(ApiException.BAD_PARAMETER, star + " is 1 to 5");
			}
			appraisal.put(star, value);
		}
		appraisals.put(order.getString("id"), appraisal);
		order.put("appraised", true);
		JSONObject data = new JSONObject();
		int points = config.optInt("appraisePoints", 0);
		if (points > 0) {
			user.points += points;
			data.put("points", new JSONObject().put("points", points)
					.put("description", "Thanks for rating: +" + points + " points, " + user.points + " in all"));
		}
		return Reply.ok(data);
	}

	/**
	 * A complaint about a finished order: cstid, phone, refund (true/false), body {"reason"} of at
	 * least 10 characters. One per order, only where complain_enabled.
	 */
	Reply complain(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("cstid"));
		if (!order.optBoolean("complain_enabled")) {
			throw new ApiException(ORDER_STATE, "this consult cannot be complained about");
		}
		if (order.optBoolean("complained")) {
			throw new ApiException(ALREADY_DONE, "a complaint about this consult exists");
		}
		String reason = Request.requiredKey(body, "reason").trim();
		if (reason.length() < 10) {
			throw new ApiException(ApiException.BAD_PARAMETER, "please tell us more (10 characters at least)");
		}
		String phone = request.required("phone");
		if (!Store.isPhone(phone)) {
			throw new ApiException(ApiException.BAD_PARAMETER, "wrong phone number");
		}
		Complaint complaint = new Complaint();
		complaint.reason = reason;
		complaint.phone = phone;
		complaint.refund = request.param("refund", "false").equals("true");
		complaint.createdMillis = System.currentTimeMillis();
		complaints.put(order.getString("id"), complaint);
		order.put("complained", true);
		return Reply.ok(new JSONObject());
	}

	/**
	 * A complaint's course (cstid, history=true): each step of the data file's complaintCourse
	 * whose time has come, newest first. Reaching status 50 with a refund asked returns the
	 * order's actual cost to the balance.
	 */
	Reply complaintDetail(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("cstid"));
		Complaint complaint = complaints.get(order.getString("id"));
		if (complaint == null) {
			throw new ApiException(ApiException.NO_DATA, "no complaint about this consult");
		}
		long elapsed = (System.currentTimeMillis() - complaint.createdMillis) / 1000 + complaint.shiftSeconds;
		JSONArray course = config.optJSONArray("complaintCourse");
		List<JSONObject> steps = new ArrayList<>();
		int status = 0;
		for (int i = 0; course != null && i < course.length(); i++) {
			JSONObject step = course.getJSONObject(i);
			long after = step.optLong("afterSeconds");
			if (after <= elapsed) {
				status = step.optInt("status");
				steps.add(0, new JSONObject().put("timestamp", complaint.createdMillis / 1000 + Math.max(0, after - complaint.shiftSeconds))
						.put("status", status).put("title", step.optString("title")).put("desc", step.optString("desc")));
			}
		}
		JSONArray history = new JSONArray(steps);
		if (status == 50 && complaint.refund && !complaint.refunded) {
			complaint.refunded = true;
			wallet(user).balanceFen += fen(order.optDouble("actcost"));
		}
		JSONObject info = new JSONObject();
		info.put("timestamp", complaint.createdMillis / 1000);
		info.put("status", status);
		info.put("reason", URLEncoder.encode(complaint.reason, "UTF-8"));
		info.put("refund", complaint.refund);
		info.put("phone", complaint.phone);
		JSONObject data = new JSONObject().put("complaininfo", info);
		if (request.param("history", "false").equals("true")) {
			data.put("history", history);
		}
		return Reply.ok(data);
	}

	// ---- coupons, points, balance

	/**
	 * Access, userid, page (from 0), from. The user's coupons, unused ones first, then by end date;
	 * no coupons on the page is NO_DATA. from=my clears the coupon badge.
	 */
	Reply coupons(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		int page = request.intParam("page", 0);
		if (page < 0) {
			throw new ApiException(ApiException.BAD_PARAMETER, "page starts at 0");
		}
		if (request.param("from", "").equals("my")) {
			user.couponBadge = 0;
		}
		List<JSONObject> all = new ArrayList<>(wallet(user).coupons);
		all.sort((a, b) -> a.optBoolean("used") != b.optBoolean("used") ? (a.optBoolean("used") ? 1 : -1)
				: b.optString("dateend").compareTo(a.optString("dateend")));
		int size = config.optInt("couponPageSize", 10);
		int first = page * size;
		if (first >= all.size()) {
			throw new ApiException(ApiException.NO_DATA, "no coupons");
		}
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(first + size, all.size()); i++) {
			JSONObject c = all.get(i);
			list.put(new JSONObject().put("id", c.get("id")).put("amount", c.get("amount"))
					.put("datestart", c.get("datestart")).put("dateend", c.get("dateend")).put("used", c.get("used")));
		}
		return Reply.ok(new JSONObject().put("coupons", list).put("page", page));
	}

	/** The user's points, how many make one yuan, and the page explaining them. */
	Reply points(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		return Reply.ok(new JSONObject().put("point", user.points).put("point_money_rate", rate())
				.put("description_url", config.optString("pointsDescriptionUrl")));
	}

	Reply balance(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		return Reply.ok(new JSONObject().put("balance", yuan(wallet(user).balanceFen)));
	}

	/**
	 * A recharge order: platform pingxx_alipay or pingxx_wx, money in yuan (more than 0, two
	 * decimals at most, at most rechargeMaxYuan). data.channel_data is the charge the payment
	 * screen takes; the balance grows only when the payment service confirms it (paynotify).
	 */
	Reply payOrder(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String platform = request.required("platform");
		if (!platform.equals("pingxx_alipay") && !platform.equals("pingxx_wx")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown platform");
		}
		String money = request.required("money");
		if (!money.matches("[0-9]+(\\.[0-9]{1,2})?")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "wrong amount");
		}
		long amountFen = new BigDecimal(money).movePointRight(2).longValueExact();
		if (amountFen <= 0 || amountFen > fen(config.optDouble("rechargeMaxYuan", 5000))) {
			throw new ApiException(ApiException.BAD_PARAMETER, "wrong amount");
		}
		Recharge recharge = new Recharge();
		recharge.userId = user.id;
		recharge.amountFen = amountFen;
		recharge.channel = platform.substring("pingxx_".length());
		recharge.chargeId = "ch_" + store.randomHex(12);
		String orderNo = "R" + (nextRecharge++) + store.randomHex(3);
		recharges.put(orderNo, recharge);
		JSONObject charge = new JSONObject();
		charge.put("id", recharge.chargeId);
		charge.put("object", "charge");
		charge.put("order_no", orderNo);
		charge.put("amount", amountFen);
		charge.put("currency", "cny");
		charge.put("channel", recharge.channel);
		charge.put("subject", "Balance recharge");
		charge.put("paid", false);
		charge.put("notify_url", config.optString("notifyUrl"));
		return Reply.ok(new JSONObject().put("orderid", orderNo).put("channel_data", charge));
	}

	/**
	 * The payment service's notice of a paid charge: POST {"type":"charge.succeeded","data":
	 * {"object":charge}}. The charge must be the one made for that order (id and amount); the
	 * order's amount is added to the balance once.
	 */
	Reply payNotify(Request request) throws Exception {
		JSONObject body = request.json();
		JSONObject data = body.optJSONObject("data");
		JSONObject charge = data == null ? null : data.optJSONObject("object");
		if (!"charge.succeeded".equals(body.optString("type")) || charge == null) {
			throw new ApiException(ApiException.BAD_REQUEST, "not a charge notice");
		}
		Recharge recharge = recharges.get(charge.optString("order_no"));
		if (recharge == null || !recharge.chargeId.equals(charge.optString("id")) || recharge.amountFen != charge.optLong("amount")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown charge");
		}
		if (!recharge.paid) {
			recharge.paid = true;
			wallet(store.usersById.get(recharge.userId)).balanceFen += recharge.amountFen;
		}
		return Reply.ok(new JSONObject());
	}

	// ---- pages

	/** The doctor's advice for a finished order (cstid, access, userid). */
	Reply advicePage(Request request) throws Exception {
		Store.User user = store.auth(request);
		JSONObject order = orderOf(user, request.required("cstid"));
		OrderMeta meta = metas.get(order.getString("id"));
		List<String> paragraphs = new ArrayList<>();
		paragraphs.add("Consult " + order.getString("id") + (meta == null || meta.doctor.isEmpty() ? "" : ", " + meta.doctor));
		JSONArray advice = config.optJSONArray("advice");
		for (int i = 0; advice != null && i < advice.length(); i++) {
			paragraphs.add(advice.getString(i));
		}
		return Reply.page("Doctor's advice", paragraphs);
	}

	Reply pointsPage(Request request) throws Exception {
		List<String> paragraphs = new ArrayList<>();
		JSONArray texts = config.optJSONArray("pointsDescription");
		for (int i = 0; texts != null && i < texts.length(); i++) {
			paragraphs.add(texts.getString(i).replace("{rate}", String.valueOf(rate())));
		}
		return Reply.page("About points", paragraphs);
	}

	// ---- control paths (tests and tries; the doctor's side and the complaint desk)

	private Store.User ownerOf(String id) {
		for (Store.User user : store.usersById.values()) {
			if (order(user, id) != null) {
				return user;
			}
		}
		return null;
	}

	/** /stubserver/consult/status?id=&status=[&calldur=]: moves the order on (see settle). */
	Reply controlStatus(Request request) throws Exception {
		String id = request.required("id");
		Store.User user = ownerOf(id);
		if (user == null) {
			return Reply.notFound("consult " + id);
		}
		int status = request.intParam("status", -1);
		if (status < 0 || status > 6) {
			throw new ApiException(ApiException.BAD_PARAMETER, "status is 0 to 6");
		}
		JSONObject order = order(user, id);
		settle(user, order, status, request.intParam("calldur", config.optInt("defaultCallSeconds", 125)));
		return Reply.json(order);
	}

	/** /stubserver/consult/complaint?cstid=&status=: moves the complaint on to that step. */
	Reply controlComplaint(Request request) throws Exception {
		String id = request.required("cstid");
		Complaint complaint = complaints.get(id);
		if (complaint == null) {
			return Reply.notFound("complaint " + id);
		}
		int status = request.intParam("status", 0);
		JSONArray course = config.optJSONArray("complaintCourse");
		for (int i = 0; course != null && i < course.length(); i++) {
			if (course.getJSONObject(i).optInt("status") == status) {
				long elapsed = (System.currentTimeMillis() - complaint.createdMillis) / 1000;
				complaint.shiftSeconds = Math.max(complaint.shiftSeconds, course.getJSONObject(i).optLong("afterSeconds") - elapsed);
				return Reply.text("ok");
			}
		}
		throw new ApiException(ApiException.BAD_PARAMETER, "no such step");
	}

	/** /stubserver/consult/state?phone=: the user's balance, points, coupons, orders, recharges, ratings, complaints. */
	Reply controlState(Request request) throws Exception {
		Store.User user = store.userByPhone(request.required("phone"));
		if (user == null) {
			return Reply.notFound("user");
		}
		Wallet wallet = wallet(user);
		JSONObject state = new JSONObject();
		state.put("userid", user.id);
		state.put("balance", yuan(wallet.balanceFen));
		state.put("points", user.points);
		state.put("coupons", new JSONArray(wallet.coupons));
		state.put("orders", new JSONArray(user.orders));
		JSONArray paid = new JSONArray();
		for (Iterator<Map.Entry<String, Recharge>> it = recharges.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, Recharge> e = it.next();
			if (e.getValue().userId.equals(user.id)) {
				paid.put(new JSONObject().put("orderid", e.getKey()).put("amount", yuan(e.getValue().amountFen))
						.put("channel", e.getValue().channel).put("paid", e.getValue().paid));
			}
		}
		state.put("recharges", paid);
		JSONObject rated = new JSONObject();
		JSONObject complained = new JSONObject();
		for (JSONObject order : user.orders) {
			String id = order.getString("id");
			if (appraisals.containsKey(id)) {
				rated.put(id, appraisals.get(id));
			}
			Complaint c = complaints.get(id);
			if (c != null) {
				complained.put(id, new JSONObject().put("reason", c.reason).put("phone", c.phone).put("refund", c.refund));
			}
		}
		state.put("appraisals", rated);
		state.put("complaints", complained);
		return Reply.json(state);
	}

	/**
	 * For tests and tries in another process: asks the running server's control path (path and
	 * query after /stubserver/consult/) on the HTTP port and returns the reply's text, or null.
	 */
	public static String control(String pathAndQuery) {
		return StubServer.control("consult/" + pathAndQuery, null);
	}
}
