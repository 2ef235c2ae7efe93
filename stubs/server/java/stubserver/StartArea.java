package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server, the start area: the JSON startup config (S1), the XML startup
 * config (S2, read by config.StartupConfigParser), and the small web pages the WebViews open
 * (data file "pages" section, plus the profile page, which shows the logged-in user).
 */
public class StartArea implements Area {
	final Store store;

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
		JSONObject pages = store.section("pages");
		for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
			String path = it.next();
			JSONObject page = pages.optJSONObject(path);
			server.add(path, request -> dataPage(page, request));
		}
	}

	/** S1: WelcomeActivity.handleStartupResponse reads these keys; the values are the data file's. */
	Reply startup(Request request) throws Exception {
		request.requireGet();
		JSONObject data = new JSONObject(store.section("startup").toString());
		return Reply.ok(data);
	}

	/**
	 * S2: one empty element per group of the data file's "startupConfig" section, its values as
	 * attributes (the form StartupConfigParser reads).
	 */
	Reply startupConfig(Request request) throws Exception {
		request.requireGet();
		JSONObject config = store.section("startupConfig");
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
