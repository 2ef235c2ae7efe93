package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server, the lesson area (L1-L6), from the data file's "lessons" section
 * (stubs/server/lessons.json): tags, each with sets of lessons of the value types the app routes
 * (URL: a web page; CCVIDEO: a CC video id; M3U8: a stream playlist). A lesson with need_sig is
 * played from a signed URL (vd_need_sig: the app signs it).
 * <ul>
 * <li>vd/vd_tag_list: the tags that have lessons, and the index of the default tag among them.</li>
 * <li>vd/vd_set_list: page (from 0), tag (the default tag when absent), support_type (the value
 * types the app can play, comma-separated; absent: URL and CCVIDEO, the types of the first app).
 * A page holds setsPerPage sets of the tag, each with its lessons of the supported types (a set
 * left with none is skipped); a page past the last is errcode 15, which the app reads as "no
 * more".</li>
 * <li>vd/op: vid, op = useful_click, useful_unclick, unuseful_click or unuseful_unclick, udid (the
 * voter). Each voter has at most one vote per lesson: a click replaces the voter's other vote, an
 * unclick takes back only the vote it names. The lesson's counts change with it.</li>
 * <li>vd/subtitle: vid = a CC video id; the lesson's subtitles as SRT text (the CC player's
 * VideoLoader).</li>
 * <li>/vd/thumbnail/ID.png, /vd/screenshot/ID.png: small plain PNGs in the lesson's colour; the web
 * page (/vd/play/ID.html), the playlist (/vd/hls/ID.m3u8) and the handout (/vd/slides/ID.html) a
 * lesson's values point at.</li>
 * </ul>
 * The section's "points" rules (watch_video) join the points rules that points/notify gives.
 */
public class LessonArea implements Area {
	/** errcode of vd_set_list past the last page (UI/community/UiHandler). */
	static final int NO_MORE_PAGES = 15;
	static final List<String> OPS = Arrays.asList("useful_click", "useful_unclick", "unuseful_click", "unuseful_unclick");

	final Store store;
	final JSONObject section;
	final String mediaHost;
	/** Lessons by id, and the counts and votes that change. */
	final Map<Integer, JSONObject> lessons = new LinkedHashMap<>();
	final Map<Integer, int[]> counts = new HashMap<>();
	/** Votes by lesson id, then voter: 1 useful, -1 useless. */
	final Map<Integer, Map<String, Integer>> votes = new HashMap<>();

	public LessonArea(Store store) {
		this.store = store;
		this.section = store.section("lessons");
		this.mediaHost = section.optString("mediaHost", "https://video.example");
		JSONArray tags = tags();
		for (int i = 0; i < tags.length(); i++) {
			JSONArray sets = tags.optJSONObject(i).optJSONArray("sets");
			for (int j = 0; sets != null && j < sets.length(); j++) {
				JSONArray list = sets.optJSONObject(j).optJSONArray("lessons");
				for (int k = 0; list != null && k < list.length(); k++) {
					JSONObject lesson = list.optJSONObject(k);
					lessons.put(lesson.optInt("id"), lesson);
					counts.put(lesson.optInt("id"), new int[] {lesson.optInt("useful"), lesson.optInt("unuseful")});
				}
			}
		}
	}

	@Override
	public void register(StubServer server) {
		server.add("/peanut/vd/vd_tag_list", this::tagList);
		server.add("/peanut/vd/vd_set_list", this::setList);
		server.add("/peanut/vd/op", this::vote);
		server.add("/peanut/vd/subtitle", this::subtitle);
		server.addPrefix("/vd/thumbnail/", request -> image(request, "/vd/thumbnail/", 96, 54));
		server.addPrefix("/vd/screenshot/", request -> image(request, "/vd/screenshot/", 160, 90));
		server.addPrefix("/vd/play/", this::playPage);
		server.addPrefix("/vd/hls/", this::playlist);
		server.addPrefix("/vd/slides/", this::slidesPage);
		try {
			JSONObject rules = section.optJSONObject("points");
			if (rules != null) {
				if (!store.data.has("points")) {
					store.data.put("points", new JSONObject());
				}
				JSONObject points = store.data.getJSONObject("points");
				for (Iterator<String> it = rules.keys(); it.hasNext(); ) {
					String op = it.next();
					if (!points.has(op)) {
						points.put(op, rules.get(op));
					}
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONArray tags() {
		JSONArray tags = section.optJSONArray("tags");
		return tags == null ? new JSONArray() : tags;
	}

	/** The tags that have at least one set with lessons. */
	private List<JSONObject> shownTags() {
		List<JSONObject> shown = new ArrayList<>();
		JSONArray tags = tags();
		for (int i = 0; i < tags.length(); i++) {
			JSONArray sets = tags.optJSONObject(i).optJSONArray("sets");
			if (sets != null && sets.length() > 0) {
				shown.add(tags.optJSONObject(i));
			}
		}
		return shown;
	}

	/** L1: data.default_tag (index in tag_list), data.tag_list [{title, id}]. */
	Reply tagList(Request request) throws Exception {
		request.requireGet();
		List<JSONObject> shown = shownTags();
		JSONArray list = new JSONArray();
		int defaultIndex = 0;
		for (int i = 0; i < shown.size(); i++) {
			JSONObject tag = shown.get(i);
			list.put(new JSONObject().put("title", tag.optString("title")).put("id", tag.optString("id")));
			if (tag.optString("id").equals(section.optString("defaultTag"))) {
				defaultIndex = i;
			}
		}
		if (list.length() == 0) {
			throw new ApiException(ApiException.NO_DATA, "no lessons yet");
		}
		return Reply.ok(new JSONObject().put("default_tag", defaultIndex).put("tag_list", list));
	}

	/** L1: one page of a tag's sets; see the class comment. */
	Reply setList(Request request) throws Exception {
		request.requireGet();
		request.required("page");
		int page = request.intParam("page", 0);
		if (page < 0) {
			throw new ApiException(ApiException.BAD_PARAMETER, "page starts at 0");
		}
		String tagId = request.param("tag", section.optString("defaultTag"));
		JSONObject tag = null;
		for (JSONObject shown : shownTags()) {
			if (shown.optString("id").equals(tagId)) {
				tag = shown;
			}
		}
		if (tag == null) {
			throw new ApiException(ApiException.BAD_PARAMETER, "no such tag: " + tagId);
		}
		Set<String> types = new HashSet<>(Arrays.asList(request.param("support_type", "URL,CCVIDEO").split(",")));
		List<JSONArray> sets = new ArrayList<>();
		List<String> titles = new ArrayList<>();
		JSONArray tagSets = tag.getJSONArray("sets");
		for (int i = 0; i < tagSets.length(); i++) {
			JSONArray list = new JSONArray();
			JSONArray setLessons = tagSets.getJSONObject(i).optJSONArray("lessons");
			for (int j = 0; setLessons != null && j < setLessons.length(); j++) {
				JSONObject lesson = setLessons.getJSONObject(j);
				if (types.contains(lesson.optString("type"))) {
					list.put(lessonItem(lesson));
				}
			}
			if (list.length() > 0) {
				sets.add(list);
				titles.add(tagSets.getJSONObject(i).optString("title"));
			}
		}
		int perPage = Math.max(1, section.optInt("setsPerPage", 2));
		int first = page * perPage;
		if (first >= sets.size()) {
			throw new ApiException(NO_MORE_PAGES, "no more lessons");
		}
		JSONArray pageSets = new JSONArray();
		for (int i = first; i < Math.min(first + perPage, sets.size()); i++) {
			pageSets.put(new JSONObject().put("vd_set_title", titles.get(i)).put("vd_list", sets.get(i)));
		}
		return Reply.ok(new JSONObject().put("vd_set_page_index", String.valueOf(page)).put("vd_set_list", pageSets));
	}

	/** A lesson as vd_set_list gives it (LessonCategoryFragment.parseCategory reads these keys). */
	private JSONObject lessonItem(JSONObject lesson) throws JSONException {
		int id = lesson.getInt("id");
		String type = lesson.getString("type");
		String value;
		if (type.equals("CCVIDEO")) {
			value = lesson.getString("ccid");
		} else if (type.equals("M3U8")) {
			value = mediaHost + "/vd/hls/" + id + ".m3u8";
		} else {
			value = mediaHost + "/vd/play/" + id + ".html";
		}
		JSONObject item = new JSONObject();
		item.put("vd_id", id);
		item.put("vd_title", lesson.getString("title"));
		item.put("vd_desc", lesson.optString("desc"));
		item.put("vd_thumbnail", mediaHost + "/vd/thumbnail/" + id + ".png");
		item.put("vd_screenshot", mediaHost + "/vd/screenshot/" + id + ".png");
		item.put("vd_value_type", type);
		item.put("vd_value", value);
		item.put("vd_need_sig", lesson.optBoolean("need_sig"));
		item.put("vd_useful", counts.get(id)[0]);
		item.put("vd_unuseful", counts.get(id)[1]);
		boolean slides = lesson.optBoolean("slides");
		item.put("vd_has_slides", slides);
		if (slides) {
			item.put("vd_slides_url", mediaHost + "/vd/slides/" + id + ".html");
		}
		JSONArray details = lesson.optJSONArray("details");
		item.put("vd_details", details == null ? new JSONArray() : details);
		return item;
	}

	/** L2, L4: a vote; data tells the lesson's counts after it. */
	Reply vote(Request request) throws Exception {
		request.requireGet();
		String vid = request.required("vid");
		String op = request.required("op");
		String voter = request.required("udid");
		if (!OPS.contains(op)) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown op: " + op);
		}
		JSONObject lesson = lesson(vid);
		if (lesson == null) {
			throw new ApiException(ApiException.NO_DATA, "no such lesson: " + vid);
		}
		int id = lesson.getInt("id");
		int[] count = counts.get(id);
		Map<String, Integer> lessonVotes = votes.computeIfAbsent(id, k -> new HashMap<>());
		int before = lessonVotes.getOrDefault(voter, 0);
		int after = before;
		switch (op) {
			case "useful_click": after = 1; break;
			case "unuseful_click": after = -1; break;
			case "useful_unclick": after = before == 1 ? 0 : before; break;
			default: after = before == -1 ? 0 : before; break;
		}
		count[0] += (after == 1 ? 1 : 0) - (before == 1 ? 1 : 0);
		count[1] += (after == -1 ? 1 : 0) - (before == -1 ? 1 : 0);
		lessonVotes.put(voter, after);
		return Reply.ok(new JSONObject().put("vid", id).put("vd_useful", count[0]).put("vd_unuseful", count[1]));
	}

	/** The lesson with that numeric id, or null. */
	private JSONObject lesson(String id) {
		try {
			return lessons.get(Integer.parseInt(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The lesson named by the file name after prefix (ID.ext), or null. */
	private JSONObject lessonOfPath(Request request, String prefix, String extension) {
		String name = request.path().substring(prefix.length());
		if (!name.endsWith(extension)) {
			return null;
		}
		return lesson(name.substring(0, name.length() - extension.length()));
	}

	/** L5: the SRT text of the CC video's subtitles: number, "start --> end", text, blank line. */
	Reply subtitle(Request request) throws Exception {
		request.requireGet();
		String ccid = request.required("vid");
		for (JSONObject lesson : lessons.values()) {
			if (lesson.optString("type").equals("CCVIDEO") && lesson.optString("ccid").equals(ccid)) {
				StringBuilder srt = new StringBuilder();
				JSONArray cues = lesson.optJSONArray("subtitles");
				for (int i = 0; cues != null && i < cues.length(); i++) {
					JSONObject cue = cues.getJSONObject(i);
					srt.append(i + 1).append('\n').append(srtTime(cue.getInt("start"))).append(" --> ")
							.append(srtTime(cue.getInt("end"))).append('\n').append(cue.getString("text")).append("\n\n");
				}
				return Reply.text(srt.toString());
			}
		}
		return Reply.notFound("subtitles of " + ccid);
	}

	private static String srtTime(int ms) {
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/** A plain PNG of width x height in the lesson's colour. */
	Reply image(Request request, String prefix, int width, int height) throws IOException {
		JSONObject lesson = lessonOfPath(request, prefix, ".png");
		if (lesson == null) {
			return Reply.notFound(request.path());
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(lesson.optString("color", "#CCCCCC")).getRGB();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	/** L3: the web page of a URL lesson. */
	Reply playPage(Request request) {
		JSONObject lesson = lessonOfPath(request, "/vd/play/", ".html");
		if (lesson == null || !lesson.optString("type").equals("URL")) {
			return Reply.notFound(request.path());
		}
		return Reply.page(lesson.optString("title"), Arrays.asList(lesson.optString("desc"),
				"Video: " + lesson.optString("title") + " (" + counts.get(lesson.optInt("id"))[0] + " found it useful)"));
	}

	/** L4: a one-segment HLS playlist of an M3U8 lesson. */
	Reply playlist(Request request) {
		JSONObject lesson = lessonOfPath(request, "/vd/hls/", ".m3u8");
		if (lesson == null || !lesson.optString("type").equals("M3U8")) {
			return Reply.notFound(request.path());
		}
		String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:60.0,\n"
				+ lesson.optInt("id") + "_0.ts\n#EXT-X-ENDLIST\n";
		return new Reply(200, "application/vnd.apple.mpegurl", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** L2: the handout page of a lesson that has one. */
	Reply slidesPage(Request request) {
		JSONObject lesson = lessonOfPath(request, "/vd/slides/", ".html");
		if (lesson == null || !lesson.optBoolean("slides")) {
			return Reply.notFound(request.path());
		}
		List<String> paragraphs = new ArrayList<>();
		paragraphs.add(lesson.optString("desc"));
		JSONArray details = lesson.optJSONArray("details");
		for (int i = 0; details != null && i < details.length(); i++) {
			paragraphs.add(details.optJSONObject(i).optString("title") + ": " + details.optJSONObject(i).optString("content"));
		}
		return Reply.page("Handout: " + lesson.optString("title"), paragraphs);
	}
}
