package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server, the consult area as far as every screen uses it: the order history
 * (S18, also fetched by every BaseActivity), one order's detail (S20, the app's status polling)
 * and the points for an operation (S19). Orders live on Store.User.orders (seeded from the data
 * file's users), each in the shape the app reads: id, timestamp, status, precost, actcost, duedur,
 * calldur, callstart, desc, appraised, complained, complain_enabled. Status: 0 waiting, 1 calling,
 * 2 and 3 complete, 4 to 6 failed. The order flow itself (consult/new, close...) comes with the
 * consult area.
 */
public class ConsultArea implements Area {
	/** Orders per history page. */
	static final int PAGE_SIZE = 10;

	final Store store;

	public ConsultArea(Store store) {
		this.store = store;
	}

	@Override
	public void register(StubServer server) {
		server.add("/peanut/api/consult/history", this::history);
		server.add("/peanut/api/consult/detail", this::detail);
		server.add("/peanutsvr/api/points/notify", this::notifyOperation);
	}

	/** The user's order with that id, or null. */
	static JSONObject order(Store.User user, String id) {
		for (JSONObject order : user.orders) {
			if (order.optString("id").equals(id)) {
				return order;
			}
		}
		return null;
	}

	/**
	 * S18: access, userid, page (from 0), from. data.list holds the page's orders, newest first, and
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

	/** S20: access, userid, id; data.consultinfo is the order. */
	Reply detail(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		JSONObject order = order(user, request.required("id"));
		if (order == null) {
			throw new ApiException(ApiException.NO_DATA, "no such consult");
		}
		return Reply.ok(new JSONObject().put("consultinfo", order));
	}

	/**
	 * S19: access, userid, op (a rule of the data file's "points" section). data.points tells the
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
}
