package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server, the start area: the JSON startup config (S1), the XML startup
 * config (S2, read by config.StartupConfigParser), and the small web pages the WebViews open
 * (data file "pages" section, plus the profile page, which shows the logged-in user).
 * A test's or a try's own call to the control path /stubserver/startup (see change) changes what
 * S1 and S2 answer, on top of the data file, until it resets them.
 */
public class StartArea implements Area {
	final Store store;
	/** S1 keys changed by the control path. */
	private final JSONObject startupChanges = new JSONObject();
	/** S2 attributes changed by the control path, by group. */
	private final JSONObject configChanges = new JSONObject();
	/** The configs ("startup", "startupConfig") that answer 503 for now. */
	private final Set<String> failing = new HashSet<>();

	public StartArea(Store store) {
		this.store = store;
	}

	@Override
	public void register(StubServer server) {
		server.add("/peanut/api/config/startup", this::startup);
		// WelcomeStartupConfigRunnable uses portal.example/manager, AppConstants and ConstData
		// config.example/Manager.
		server.add("/manager/st/StartupConfig", this::startupConfig);
		server.add("/Manager/st/StartupConfig", this::startupConfig);
		server.add("/app/profile.jsp", this::profilePage);
		server.add("/stubserver/startup", this::control);
		JSONObject pages = store.section("pages");
		for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
			String path = it.next();
			JSONObject page = pages.optJSONObject(path);
			server.add(path, request -> dataPage(page, request));
		}
	}

	/**
	 * S1: WelcomeActivity.handleStartupResponse reads these keys; the values are the data file's,
	 * as changed by the control path.
	 */
	Reply startup(Request request) throws Exception {
		request.requireGet();
		if (failing.contains("startup")) {
			return unavailable();
		}
		return Reply.ok(startupValues());
	}

	/** The data file's S1 values with the control path's changes. */
	private JSONObject startupValues() throws JSONException {
		JSONObject data = new JSONObject(store.section("startup").toString());
		for (Iterator<String> keys = startupChanges.keys(); keys.hasNext(); ) {
			String key = keys.next();
			data.put(key, startupChanges.get(key));
		}
		return data;
	}

	private static Reply unavailable() {
		return new Reply(503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
	}

	/** The data file's S2 groups with the control path's changes. */
	private JSONObject startupConfigValues() throws JSONException {
		JSONObject config = new JSONObject(store.section("startupConfig").toString());
		for (Iterator<String> groups = configChanges.keys(); groups.hasNext(); ) {
			String group = groups.next();
			JSONObject values = config.optJSONObject(group);
			if (values == null) {
				values = new JSONObject();
				config.put(group, values);
			}
			JSONObject changed = configChanges.getJSONObject(group);
			for (Iterator<String> names = changed.keys(); names.hasNext(); ) {
				String name = names.next();
				values.put(name, changed.get(name));
			}
		}
		return config;
	}

	/**
	 * The control path /stubserver/startup: reset (any value) goes back to the data file first;
	 * fail=startup,startupConfig makes those answer 503 ("" makes none fail); json.KEY=VALUE sets an
	 * S1 key ("true" and "false" as booleans); xml.GROUP.NAME=VALUE sets an S2 attribute. Replies
	 * with what S1 and S2 now hold.
	 */
	Reply control(Request request) throws Exception {
		if (request.param("reset") != null) {
			for (JSONObject changes : new JSONObject[] {startupChanges, configChanges}) {
				List<String> names = new ArrayList<>();
				for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
					names.add(keys.next());
				}
				for (String name : names) {
					changes.remove(name);
				}
			}
			failing.clear();
		}
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			String name = param.getKey();
			String value = param.getValue();
			if (name.equals("fail")) {
				failing.clear();
				for (String which : value.split(",")) {
					if (which.equals("startup") || which.equals("startupConfig")) {
						failing.add(which);
					} else if (!which.isEmpty()) {
						throw new ApiException(ApiException.BAD_PARAMETER, "fail takes startup and startupConfig");
					}
				}
			} else if (name.startsWith("json.") && name.length() > 5) {
				startupChanges.put(name.substring(5), value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
			} else if (name.startsWith("xml.") && name.indexOf('.', 4) > 4 && !name.endsWith(".")) {
				int dot = name.indexOf('.', 4);
				String group = name.substring(4, dot);
				JSONObject values = configChanges.optJSONObject(group);
				if (values == null) {
					values = new JSONObject();
					configChanges.put(group, values);
				}
				values.put(name.substring(dot + 1), value);
			} else if (!name.equals("reset")) {
				throw new ApiException(ApiException.BAD_PARAMETER, "unknown parameter " + name);
			}
		}
		JSONObject now = new JSONObject();
		now.put("startup", startupValues());
		now.put("startupConfig", startupConfigValues());
		now.put("failing", new JSONArray(failing));
		return Reply.ok(now);
	}

	/**
	 * For tests and tries, from any process of this machine: sends names and values (name, value,
	 * name, value...) to the server's control path /stubserver/startup, starting the server first
	 * if none runs. Returns its reply.
	 */
	public static String change(String... namesAndValues) {
		StubServer.start();
		StringBuilder query = new StringBuilder("startup?");
		try {
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				query.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
						.append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return StubServer.control(query.toString(), null);
	}

	/**
	 * S2: one empty element per group of the data file's "startupConfig" section, its values as
	 * attributes (the form StartupConfigParser reads).
	 */
	Reply startupConfig(Request request) throws Exception {
		request.requireGet();
		if (failing.contains("startupConfig")) {
			return unavailable();
		}
		JSONObject config = startupConfigValues();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<startupConfig>\n");
		for (Iterator<String> groups = config.keys(); groups.hasNext(); ) {
			String group = groups.next();
			JSONObject values = config.getJSONObject(group);
			xml.append("  <").append(group);
			for (Iterator<String> names = values.keys(); names.hasNext(); ) {
				String name = names.next();
				xml.append(' ').append(name).append("=\"").append(Reply.escape(values.getString(name))).append('"');
			}
			xml.append("/>\n");
		}
		xml.append("</startupConfig>\n");
		return Reply.xml(xml.toString());
	}

	/**
	 * A page of the data file: title and paragraphs, where {name} stands for the query parameter
	 * name as sent ("" when absent).
	 */
	Reply dataPage(JSONObject page, Request request) throws JSONException {
		List<String> paragraphs = new ArrayList<>();
		JSONArray texts = page.optJSONArray("paragraphs");
		for (int i = 0; texts != null && i < texts.length(); i++) {
			paragraphs.add(fill(texts.getString(i), request));
		}
		return Reply.page(fill(page.optString("title", ""), request), paragraphs);
	}

	private static String fill(String text, Request request) {
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			text = text.replace("{" + param.getKey() + "}", param.getValue());
		}
		return text.replaceAll("\\{[A-Za-z_]+\\}", "");
	}

	/** The profile page (startup profile_page_url): the user of access+userid, or a login hint. */
	Reply profilePage(Request request) throws Exception {
		List<String> paragraphs = new ArrayList<>();
		Store.User user;
		try {
			user = store.auth(request);
		} catch (ApiException e) {
			paragraphs.add("Log in to see your profile.");
			return Reply.page("My profile", paragraphs);
		}
		paragraphs.add("Nickname: " + (user.nickname == null ? "(not set)" : user.nickname));
		paragraphs.add("Mobile: " + (user.mobile == null ? "(not bound)" : user.mobile));
		paragraphs.add("Due date: " + (user.duedate.isEmpty() ? "(not set)" : user.duedate));
		paragraphs.add("Points: " + user.points);
		paragraphs.add("Consult records: " + user.orders.size());
		return Reply.page("My profile", paragraphs);
	}
}
