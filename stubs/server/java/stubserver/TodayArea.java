package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server, the today area: the page of each pregnancy day (period/tip_info),
 * the article, recipe and tool pages it links to, the pictures it names (small plain PNGs made
 * here), and the message center (message/my, message/read). The content is the data file's
 * "today" section (stubs/server/today.json): tips, articles and recipes by ranges of weeks, of
 * which each day gets a share that turns with the day; the tool pages; and the seed messages of
 * each user (by phone). Messages live on Store.User.messages, newest first; addReply makes one
 * for the owner of a post when someone replies to it.
 */
public class TodayArea implements Area {
	/** Days of a pregnancy: day 0 is the first, day 279 the last (the app's pages). */
	static final int DAYS = 280;
	/** Where the pages and pictures are served. */
	static final String SITE = "https://app.example";

	private static final Pattern PICTURE = Pattern.compile("/today/pic/(article|recipe)/([0-9]{1,3})_([0-9]{1,2})\\.png");

	final Store store;

	public TodayArea(Store store) {
		this.store = store;
		try {
			seedMessages();
		} catch (JSONException e) {
			throw new IllegalStateException("today.json: " + e.getMessage(), e);
		}
	}

	/** The data file's messages of each user (by phone), minutesAgo before the start. */
	private void seedMessages() throws JSONException {
		JSONObject seeds = section().optJSONObject("messages");
		long now = System.currentTimeMillis();
		for (Iterator<String> it = seeds == null ? new ArrayList<String>().iterator() : seeds.keys(); it.hasNext(); ) {
			String phone = it.next();
			Store.User user = store.userByPhone(phone);
			JSONArray list = seeds.getJSONArray(phone);
			for (int i = 0; user != null && i < list.length(); i++) {
				JSONObject seed = list.getJSONObject(i);
				addReply(store, user, seed.getString("post"), seed.getString("reply"), seed.getString("from"),
						seed.getString("title"), seed.getString("text"), now - seed.optLong("minutesAgo", 0) * 60000L);
			}
		}
	}

	@Override
	public void register(StubServer server) {
		server.add("/peanut/period/tip_info", this::tipInfo);
		server.add("/peanut/api/message/my", this::myMessages);
		server.add("/peanut/api/message/read", this::readMessage);
		server.add("/today/article.jsp", request -> itemPage(request, "articles"));
		server.add("/today/recipe.jsp", request -> itemPage(request, "recipes"));
		server.add("/today/tool.jsp", this::toolPage);
		server.addPrefix("/today/pic/", this::picture);
	}

	private JSONObject section() {
		return store.section("today");
	}

	/**
	 * Makes the message a reply to a post brings its owner: unread, newest first. For the forum's
	 * reply/create as well as for the seeds.
	 */
	public static JSONObject addReply(Store store, Store.User owner, String postId, String replyId, String fromName,
			String postTitle, String replyText, long timestamp) throws JSONException {
		JSONObject message = new JSONObject();
		message.put("type", "bbsreply");
		message.put("unknown", false);
		message.put("msgid", store.randomHex(8));
		message.put("read", false);
		message.put("title", postTitle);
		message.put("subtitle", fromName);
		message.put("summary", replyText);
		message.put("timestamp", timestamp);
		message.put("cmd", new JSONObject().put("action", "open").put("target", "bbsarticle")
				.put("extra", new JSONObject().put("articleid", postId).put("replyid", replyId)));
		int at = 0;
		while (at < owner.messages.size() && owner.messages.get(at).getLong("timestamp") >= timestamp) {
			at++;
		}
		owner.messages.add(at, message);
		return message;
	}

	/** The day parameter, 0 to 279. */
	private static int day(Request request) throws ApiException {
		request.required("day");
		int day = request.intParam("day", -1);
		if (day < 0 || day >= DAYS) {
			throw new ApiException(ApiException.BAD_PARAMETER, "day is 0 to " + (DAYS - 1));
		}
		return day;
	}

	/** The data file's entry whose weeks hold the day. */
	private JSONObject weekEntry(int day) throws ApiException {
		int week = day / 7 + 1;
		JSONArray weeks = section().optJSONArray("weeks");
		for (int i = 0; weeks != null && i < weeks.length(); i++) {
			JSONObject entry = weeks.optJSONObject(i);
			if (entry != null && entry.optInt("from") <= week && week <= entry.optInt("to")) {
				return entry;
			}
		}
		throw new ApiException(ApiException.NO_DATA, "nothing for week " + week);
	}

	/** {week} (1 to 40), {day} (1 to 280) and {left} (days to the due date) for the day. */
	private static String fill(String text, int day) {
		return text.replace("{week}", String.valueOf(day / 7 + 1)).replace("{day}", String.valueOf(day + 1))
				.replace("{left}", String.valueOf(DAYS - 1 - day));
	}

	/** The indexes into a list of size that day shows, count of them, turning one a day. */
	private static List<Integer> share(int size, int count, int day) {
		List<Integer> picked = new ArrayList<>();
		for (int i = 0; i < Math.min(count, size); i++) {
			picked.add((day + i) % size);
		}
		return picked;
	}

	/**
	 * T2: common parameters and day. data.id names the day's content (the app names its pictures
	 * after it), articles {title, desc, page_url, pic}, recipes {title, desc, url, image}, tips
	 * {title, destination}.
	 */
	Reply tipInfo(Request request) throws Exception {
		request.requireGet();
		int day = day(request);
		JSONObject entry = weekEntry(day);
		JSONObject data = new JSONObject();
		data.put("id", String.valueOf(day + 1));
		JSONArray articles = new JSONArray();
		JSONArray source = entry.optJSONArray("articles");
		for (int n : share(source == null ? 0 : source.length(), section().optInt("articlesPerDay", 2), day)) {
			JSONObject item = source.getJSONObject(n);
			articles.put(new JSONObject().put("title", fill(item.getString("title"), day))
					.put("desc", fill(item.getString("desc"), day))
					.put("page_url", SITE + "/today/article.jsp?day=" + day + "&n=" + n)
					.put("pic", SITE + "/today/pic/article/" + day + "_" + n + ".png"));
		}
		data.put("articles", articles);
		JSONArray recipes = new JSONArray();
		source = entry.optJSONArray("recipes");
		for (int n : share(source == null ? 0 : source.length(), section().optInt("recipesPerDay", 2), day)) {
			JSONObject item = source.getJSONObject(n);
			recipes.put(new JSONObject().put("title", fill(item.getString("title"), day))
					.put("desc", fill(item.getString("desc"), day))
					.put("url", SITE + "/today/recipe.jsp?day=" + day + "&n=" + n)
					.put("image", SITE + "/today/pic/recipe/" + day + "_" + n + ".png"));
		}
		data.put("recipes", recipes);
		JSONArray tips = new JSONArray();
		source = entry.optJSONArray("tips");
		for (int n : share(source == null ? 0 : source.length(), section().optInt("tipsPerDay", 4), day)) {
			JSONObject item = source.getJSONObject(n);
			tips.put(new JSONObject().put("title", fill(item.getString("title"), day))
					.put("destination", SITE + "/today/tool.jsp?name=" + item.getString("tool") + "&day=" + day));
		}
		data.put("tips", tips);
		return Reply.ok(data);
	}

	/** The article or recipe page: day and n (the item of the day's weeks). */
	Reply itemPage(Request request, String kind) throws Exception {
		int day;
		try {
			day = day(request);
		} catch (ApiException e) {
			return Reply.notFound(request.path());
		}
		JSONArray items = weekEntry(day).optJSONArray(kind);
		JSONObject item = items == null ? null : items.optJSONObject(request.intParam("n", -1));
		if (item == null) {
			return Reply.notFound(request.path());
		}
		List<String> paragraphs = new ArrayList<>();
		paragraphs.add(fill(item.getString("desc"), day));
		JSONArray texts = item.optJSONArray("paragraphs");
		for (int i = 0; texts != null && i < texts.length(); i++) {
			paragraphs.add(fill(texts.getString(i), day));
		}
		return Reply.page(fill(item.getString("title"), day), paragraphs);
	}

	/** T6: a tip's tool page, name (of the data file's tools) and day. */
	Reply toolPage(Request request) throws Exception {
		JSONObject tool = section().optJSONObject("tools");
		tool = tool == null ? null : tool.optJSONObject(request.param("name", ""));
		int day;
		try {
			day = day(request);
		} catch (ApiException e) {
			return Reply.notFound(request.path());
		}
		if (tool == null) {
			return Reply.notFound(request.path());
		}
		List<String> paragraphs = new ArrayList<>();
		JSONArray texts = tool.optJSONArray("paragraphs");
		for (int i = 0; texts != null && i < texts.length(); i++) {
			paragraphs.add(fill(texts.getString(i), day));
		}
		return Reply.page(tool.optString("title", ""), paragraphs);
	}

	/**
	 * A picture of the day's pages: 24x24, one colour made from what it shows, so each picture
	 * differs. Recipes are 16:9 (32x18) as the app shows them.
	 */
	Reply picture(Request request) throws Exception {
		Matcher m = PICTURE.matcher(request.path());
		if (!m.matches() || Integer.parseInt(m.group(2)) >= DAYS) {
			return Reply.notFound(request.path());
		}
		boolean recipe = m.group(1).equals("recipe");
		int day = Integer.parseInt(m.group(2));
		int n = Integer.parseInt(m.group(3));
		int rgb = ((recipe ? 0x40 : 0xc0) << 16) | ((day * 7 % 256) << 8) | (n * 60 % 256);
		BufferedImage image = new BufferedImage(recipe ? 32 : 24, recipe ? 18 : 24, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	/**
	 * T5: access, userid, groupid (any), next (the cursor: "" for the first page, else the msgid
	 * of the last message of the page before). data.msglist holds the page, newest first, each
	 * {"type":"msg","data":{...}}; data.next the cursor of the next page (the same cursor again
	 * after the last page, whose next page is empty). A cursor the user has no message for is
	 * BAD_PARAMETER.
	 */
	Reply myMessages(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String next = request.param("next", "");
		int first = 0;
		if (!next.isEmpty()) {
			first = -1;
			for (int i = 0; i < user.messages.size(); i++) {
				if (user.messages.get(i).getString("msgid").equals(next)) {
					first = i + 1;
				}
			}
			if (first < 0) {
				throw new ApiException(ApiException.BAD_PARAMETER, "unknown cursor");
			}
		}
		int end = Math.min(first + section().optInt("messagesPerPage", 10), user.messages.size());
		SimpleDateFormat shown = new SimpleDateFormat("MM-dd HH:mm");
		JSONArray list = new JSONArray();
		for (int i = first; i < end; i++) {
			JSONObject message = new JSONObject(user.messages.get(i).toString());
			message.put("displaytime", shown.format(new Date(message.getLong("timestamp"))));
			list.put(new JSONObject().put("type", "msg").put("data", message));
		}
		JSONObject data = new JSONObject();
		data.put("msglist", list);
		data.put("next", end > first ? user.messages.get(end - 1).getString("msgid") : next);
		return Reply.ok(data);
	}

	/** T5: access, userid, msgid; marks the user's message read. Another's or none: NO_DATA. */
	Reply readMessage(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String msgid = request.required("msgid");
		for (JSONObject message : user.messages) {
			if (message.getString("msgid").equals(msgid)) {
				message.put("read", true);
				return Reply.ok(new JSONObject());
			}
		}
		throw new ApiException(ApiException.NO_DATA, "no such message");
	}
}
