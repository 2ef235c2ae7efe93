package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server, the community area (/peanut/api/forum/...): groups of circles, who
 * has joined each circle, posts with pictures and replies, collects, reports, picture uploads and
 * new posts. Seeded from the data file's "community" section (stubs/server/community.json); the
 * pictures (circle images, member heads, post pictures) are small plain PNGs made here and served
 * under /files/ like every stored file. Lists page with a cursor: "next" is the id of the last item
 * of the page, and the page after it holds the items that come after that one; an empty page keeps
 * the cursor. A reply to someone's post (or to someone's reply) leaves them a message for the
 * message center (Store.User.messages, newest first).
 */
public class CommunityArea implements Area {
	private static final String API = "/peanut/api/forum/";
	/** Where stored files are served (AccountArea serves /files/). */
	private static final String FILES = "https://files.example";
	/** A deleted or unknown post: the app shows its "deleted" screen. */
	public static final int POST_DELETED = 30024;

	final Store store;
	int pageSize;
	final Map<String, String> groups = new LinkedHashMap<>();
	final Map<String, Circle> circles = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final Map<String, PostReply> replies = new HashMap<>();
	final Map<String, Upload> uploads = new HashMap<>();
	/** Every report received, in order: type, id, userid ("" when logged out), time. */
	final List<JSONObject> reports = new ArrayList<>();
	int nextPostId;
	int nextReplyId;
	int nextImageId = 1;

	static class Circle {
		String id;
		String group;
		String title;
		String desc;
		String imgurl;
		/** Ids of the users who have joined. */
		final Set<String> members = new LinkedHashSet<>();
	}

	static class Post {
		String id;
		Circle circle;
		Store.User author;
		String title;
		String content;
		boolean essence;
		boolean deleted;
		long time;
		/** Each picture as {large URL, thumbnail URL}. */
		final List<String[]> pictures = new ArrayList<>();
		/** Oldest first. */
		final List<PostReply> replies = new ArrayList<>();
		/** Ids of the users who collected it. */
		final Set<String> collectedBy = new LinkedHashSet<>();
	}

	static class PostReply {
		String id;
		Post post;
		Store.User author;
		String content;
		long time;
		/** The reply this one answers, or null for a reply to the post. */
		PostReply replyTo;
		/** The floor the app named for replyTo. */
		String replyFloor = "";
		/** Reported replies are flagged until someone reviews them. */
		boolean sensitive;
	}

	static class Upload {
		String id;
		String userId;
		String large;
		String thumbnail;
		boolean used;
	}

	public CommunityArea(Store store) {
		this.store = store;
		try {
			seed(store.section("community"));
		} catch (JSONException | IOException e) {
			throw new IllegalStateException("community.json: " + e.getMessage(), e);
		}
	}

	private void seed(JSONObject data) throws JSONException, IOException {
		pageSize = data.optInt("pageSize", 10);
		long now = System.currentTimeMillis();
		JSONArray groupList = data.optJSONArray("groups");
		for (int i = 0; groupList != null && i < groupList.length(); i++) {
			groups.put(groupList.getJSONObject(i).getString("id"), groupList.getJSONObject(i).getString("name"));
		}
		Map<String, Store.User> members = new HashMap<>();
		JSONArray memberList = data.optJSONArray("members");
		for (int i = 0; memberList != null && i < memberList.length(); i++) {
			JSONObject seed = memberList.getJSONObject(i);
			Store.User user = store.newUser(null, null, 1);
			user.nickname = seed.getString("name");
			user.head = picture("head/" + user.id, seed.optString("color", "#cccccc"), 64, 64);
			members.put(user.nickname, user);
		}
		JSONArray circleList = data.optJSONArray("circles");
		for (int i = 0; circleList != null && i < circleList.length(); i++) {
			JSONObject seed = circleList.getJSONObject(i);
			Circle circle = new Circle();
			circle.id = seed.getString("id");
			circle.group = seed.getString("group");
			circle.title = seed.getString("title");
			circle.desc = seed.getString("desc");
			circle.imgurl = picture("forum/circle", seed.optString("color", "#cccccc"), 96, 96);
			JSONArray joined = seed.optJSONArray("members");
			for (int j = 0; joined != null && j < joined.length(); j++) {
				circle.members.add(seedUser(joined.getString(j), members).id);
			}
			circles.put(circle.id, circle);
		}
		int maxPost = 0;
		int maxReply = 0;
		JSONArray postList = data.optJSONArray("posts");
		for (int i = 0; postList != null && i < postList.length(); i++) {
			JSONObject seed = postList.getJSONObject(i);
			Post post = new Post();
			post.id = seed.getString("id");
			post.circle = circles.get(seed.getString("circle"));
			post.author = seedUser(seed.getString("author"), members);
			post.title = seed.getString("title");
			post.content = seed.getString("content");
			post.essence = seed.optBoolean("essence", false);
			post.deleted = seed.optBoolean("deleted", false);
			post.time = now - seed.optLong("minutesAgo", 0) * 60000L;
			JSONArray colours = seed.optJSONArray("pictures");
			for (int j = 0; colours != null && j < colours.length(); j++) {
				String folder = "forum/post/" + post.id;
				post.pictures.add(new String[] {picture(folder, colours.getString(j), 480, 360),
						picture(folder, colours.getString(j), 120, 90)});
			}
			JSONArray collectors = seed.optJSONArray("collectedBy");
			for (int j = 0; collectors != null && j < collectors.length(); j++) {
				post.collectedBy.add(seedUser(collectors.getString(j), members).id);
			}
			JSONArray replyList = seed.optJSONArray("replies");
			for (int j = 0; replyList != null && j < replyList.length(); j++) {
				JSONObject replySeed = replyList.getJSONObject(j);
				PostReply reply = new PostReply();
				reply.id = replySeed.getString("id");
				reply.post = post;
				reply.author = seedUser(replySeed.getString("author"), members);
				reply.content = replySeed.getString("content");
				reply.time = now - replySeed.optLong("minutesAgo", 0) * 60000L;
				reply.sensitive = replySeed.optBoolean("sensitive", false);
				post.replies.add(reply);
				replies.put(reply.id, reply);
				maxReply = Math.max(maxReply, Integer.parseInt(reply.id));
			}
			post.replies.sort(Comparator.comparingLong((PostReply r) -> r.time).thenComparing(r -> Integer.parseInt(r.id)));
			posts.put(post.id, post);
			maxPost = Math.max(maxPost, Integer.parseInt(post.id));
		}
		nextPostId = maxPost + 1;
		nextReplyId = maxReply + 1;
	}

	/** A seed's author or member: a phone number of a user in data.json, or a member's name. */
	private Store.User seedUser(String who, Map<String, Store.User> members) {
		Store.User user = Store.isPhone(who) ? store.userByPhone(who) : members.get(who);
		if (user == null) {
			throw new IllegalStateException("community.json names an unknown user: " + who);
		}
		return user;
	}

	/** Stores a plain PNG of one colour and returns its URL. */
	private String picture(String folder, String colour, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return FILES + store.putFile(folder, "png", "image/png", png(image));
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Override
	public void register(StubServer server) {
		server.add(API + "circle/groups", this::circleGroups);
		server.add(API + "circle/list", this::circleList);
		server.add(API + "circle/add", this::circleAdd);
		server.add(API + "circle/detail", this::circleDetail);
		server.add(API + "article/list", this::articleList);
		server.add(API + "article/my", this::articleMy);
		server.add(API + "article/detail", this::articleDetail);
		server.add(API + "article/collect", this::articleCollect);
		server.add(API + "article/report", this::articleReport);
		server.add(API + "reply/list", this::replyList);
		server.add(API + "reply/create", this::replyCreate);
		server.add(API + "article/create/uploadimg", this::uploadImage);
		server.add(API + "article/create/finish", this::createPost);
	}

	// ---- helpers

	/** The asking user when the call carries access and userid (which must then be valid), else null. */
	private Store.User viewer(Request request) throws ApiException {
		if (request.param("access") != null || request.param("userid") != null) {
			return store.auth(request);
		}
		return null;
	}

	private Circle circle(String id) throws ApiException {
		Circle circle = circles.get(id);
		if (circle == null) {
			throw new ApiException(ApiException.BAD_PARAMETER, "no such circle");
		}
		return circle;
	}

	/** A post that is there to read; a deleted or unknown one is POST_DELETED. */
	private Post post(String id) throws ApiException {
		Post post = posts.get(id);
		if (post == null || post.deleted) {
			throw new ApiException(POST_DELETED, "this post has been deleted");
		}
		return post;
	}

	private static String name(Store.User user) {
		return user.nickname != null ? user.nickname : "Mum " + user.id;
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** Newest first; posts made in the same millisecond by id, higher first. */
	private static final Comparator<Post> NEWEST_FIRST = Comparator.comparingLong((Post p) -> -p.time)
			.thenComparing(p -> -Integer.parseInt(p.id));
	/** Oldest first. */
	private static final Comparator<PostReply> OLDEST_FIRST = Comparator.comparingLong((PostReply r) -> r.time)
			.thenComparing(r -> Integer.parseInt(r.id));

	/**
	 * One page of the items, in order, that come after the cursor item (the first page when the
	 * cursor is ""). The cursor must name an item of the same kind (cursorItem null: unknown).
	 */
	private <T> List<T> page(List<T> ordered, Comparator<T> order, String cursor, T cursorItem) throws ApiException {
		if (!cursor.isEmpty() && cursorItem == null) {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown cursor");
		}
		List<T> page = new ArrayList<>();
		for (T item : ordered) {
			if (page.size() < pageSize && (cursorItem == null || order.compare(item, cursorItem) > 0)) {
				page.add(item);
			}
		}
		return page;
	}

	/** A page of posts: data.list and data.next. */
	private Reply postPage(Request request, Predicate<Post> shown) throws Exception {
		List<Post> ordered = new ArrayList<>();
		for (Post post : posts.values()) {
			if (!post.deleted && shown.test(post)) {
				ordered.add(post);
			}
		}
		ordered.sort(NEWEST_FIRST);
		String cursor = request.param("next", "");
		List<Post> page = page(ordered, NEWEST_FIRST, cursor, posts.get(cursor));
		JSONArray list = new JSONArray();
		for (Post post : page) {
			JSONObject item = new JSONObject();
			item.put("id", post.id);
			item.put("title", post.title);
			item.put("time", time(post.time));
			item.put("author", name(post.author));
			item.put("content", post.content);
			item.put("circleid", post.circle.id);
			item.put("circle", post.circle.title);
			item.put("is_essence", post.essence);
			item.put("has_img", !post.pictures.isEmpty());
			item.put("reply_num", post.replies.size());
			list.put(item);
		}
		JSONObject data = new JSONObject();
		data.put("list", list);
		data.put("next", page.isEmpty() ? cursor : page.get(page.size() - 1).id);
		return Reply.ok(data);
	}

	private static JSONObject circleJson(Circle circle, Store.User viewer) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("id", circle.id);
		item.put("title", circle.title);
		item.put("desc", circle.desc);
		item.put("imgurl", circle.imgurl);
		item.put("added", viewer != null && circle.members.contains(viewer.id));
		return item;
	}

	// ---- circles

	/** C2: data.groups[{id,name}]. */
	Reply circleGroups(Request request) throws Exception {
		request.requireGet();
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> group : groups.entrySet()) {
			list.put(new JSONObject().put("id", group.getKey()).put("name", group.getValue()));
		}
		return Reply.ok(new JSONObject().put("groups", list));
	}

	/**
	 * C1, C2: [access, userid], groupid. An empty groupid lists the circles the user has joined
	 * (none when logged out); a group id lists that group's circles. data.list[{id,title,desc,imgurl,added}].
	 */
	Reply circleList(Request request) throws Exception {
		request.requireGet();
		Store.User viewer = viewer(request);
		String groupId = request.param("groupid", "");
		if (!groupId.isEmpty() && !groups.containsKey(groupId)) {
			throw new ApiException(ApiException.BAD_PARAMETER, "no such group");
		}
		JSONArray list = new JSONArray();
		for (Circle circle : circles.values()) {
			if (groupId.isEmpty() ? viewer != null && circle.members.contains(viewer.id) : circle.group.equals(groupId)) {
				list.put(circleJson(circle, viewer));
			}
		}
		return Reply.ok(new JSONObject().put("list", list));
	}

	/** C2, C3: access, userid, op (add or quit), circleid. Joining twice or quitting twice is no change. */
	Reply circleAdd(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String op = request.required("op");
		Circle circle = circle(request.required("circleid"));
		if (op.equals("add")) {
			circle.members.add(user.id);
		} else if (op.equals("quit")) {
			circle.members.remove(user.id);
		} else {
			throw new ApiException(ApiException.BAD_PARAMETER, "op is add or quit");
		}
		return Reply.ok(new JSONObject());
	}

	/** C3, C4: [access, userid], circleid; data.circle{id,title,desc,imgurl,added}. */
	Reply circleDetail(Request request) throws Exception {
		request.requireGet();
		Store.User viewer = viewer(request);
		Circle circle = circle(request.required("circleid"));
		return Reply.ok(new JSONObject().put("circle", circleJson(circle, viewer)));
	}

	// ---- posts

	/**
	 * C1, C3: [access, userid], next, circleid, type. With a circleid, that circle's posts; without,
	 * the feed: the posts of the circles the user has joined, or of every circle when logged out.
	 * type "essence" keeps the essence posts; "" and "all" keep all.
	 */
	Reply articleList(Request request) throws Exception {
		request.requireGet();
		Store.User viewer = viewer(request);
		String circleId = request.param("circleid", "");
		Circle circle = circleId.isEmpty() ? null : circle(circleId);
		String type = request.param("type", "");
		if (!type.isEmpty() && !type.equals("all") && !type.equals("essence")) {
			throw new ApiException(ApiException.BAD_PARAMETER, "type is all or essence");
		}
		boolean essenceOnly = type.equals("essence");
		return postPage(request, post -> (!essenceOnly || post.essence)
				&& (circle != null ? post.circle == circle : viewer == null || post.circle.members.contains(viewer.id)));
	}

	/** C7: access, userid, next, type: collect (the user's collects), reply (posts replied to) or publish (own posts). */
	Reply articleMy(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		String type = request.required("type");
		Predicate<Post> shown;
		if (type.equals("collect")) {
			shown = post -> post.collectedBy.contains(user.id);
		} else if (type.equals("reply")) {
			shown = post -> post.replies.stream().anyMatch(r -> r.author == user);
		} else if (type.equals("publish")) {
			shown = post -> post.author == user;
		} else {
			throw new ApiException(ApiException.BAD_PARAMETER, "type is collect, reply or publish");
		}
		return postPage(request, shown);
	}

	/**
	 * C4: [access, userid], id; data.article with collected (for the asking user) and
	 * imglist[[large, thumbnail]...]. A deleted or unknown post is POST_DELETED.
	 */
	Reply articleDetail(Request request) throws Exception {
		request.requireGet();
		Store.User viewer = viewer(request);
		Post post = post(request.required("id"));
		JSONObject article = new JSONObject();
		article.put("id", post.id);
		article.put("title", post.title);
		article.put("time", time(post.time));
		article.put("author", name(post.author));
		article.put("author_head", post.author.head);
		article.put("content", post.content);
		article.put("circleid", post.circle.id);
		article.put("circle", post.circle.title);
		article.put("is_essence", post.essence);
		article.put("collected", viewer != null && post.collectedBy.contains(viewer.id));
		article.put("reply_num", post.replies.size());
		JSONArray images = new JSONArray();
		for (String[] picture : post.pictures) {
			images.put(new JSONArray().put(picture[0]).put(picture[1]));
		}
		article.put("imglist", images);
		return Reply.ok(new JSONObject().put("article", article));
	}

	/** C4: access, userid, id, op (collect or decollect). */
	Reply articleCollect(Request request) throws Exception {
		request.requireGet();
		Store.User user = store.auth(request);
		Post post = post(request.required("id"));
		String op = request.required("op");
		if (op.equals("collect")) {
			post.collectedBy.add(user.id);
		} else if (op.equals("decollect")) {
			post.collectedBy.remove(user.id);
		} else {
			throw new ApiException(ApiException.BAD_PARAMETER, "op is collect or decollect");
		}
		return Reply.ok(new JSONObject());
	}

	/**
	 * C4: [access, userid], type (article or reply), id. Keeps the report; a reported reply is
	 * flagged sensitive. An unknown reply is BAD_PARAMETER, a deleted or unknown post POST_DELETED.
	 */
	Reply articleReport(Request request) throws Exception {
		request.requireGet();
		Store.User viewer = viewer(request);
		String type = request.required("type");
		String id = request.required("id");
		if (type.equals("article")) {
			post(id);
		} else if (type.equals("reply")) {
			PostReply reply = replies.get(id);
			if (reply == null) {
				throw new ApiException(ApiException.BAD_PARAMETER, "no such reply");
			}
			post(reply.post.id);
			reply.sensitive = true;
		} else {
			throw new ApiException(ApiException.BAD_PARAMETER, "type is article or reply");
		}
		reports.add(new JSONObject().put("type", type).put("id", id).put("userid", viewer == null ? "" : viewer.id)
				.put("time", System.currentTimeMillis()));
		return Reply.ok(new JSONObject());
	}

	// ---- replies

	/**
	 * C4: [access, userid], id (the post), next; data.replys, oldest first, each with replyinfo when
	 * it answers another reply; data.next.
	 */
	Reply replyList(Request request) throws Exception {
		request.requireGet();
		viewer(request);
		Post post = post(request.required("id"));
		String cursor = request.param("next", "");
		PostReply cursorReply = replies.get(cursor);
		List<PostReply> page = page(post.replies, OLDEST_FIRST, cursor,
				cursorReply != null && cursorReply.post == post ? cursorReply : null);
		JSONArray list = new JSONArray();
		for (PostReply reply : page) {
			JSONObject item = new JSONObject();
			item.put("id", reply.id);
			item.put("time", time(reply.time));
			item.put("author", name(reply.author));
			item.put("author_head", reply.author.head);
			item.put("content", reply.content);
			item.put("sensitive", reply.sensitive);
			if (reply.replyTo != null) {
				item.put("replyinfo", "Reply to floor " + reply.replyFloor + ", " + name(reply.replyTo.author));
			}
			list.put(item);
		}
		JSONObject data = new JSONObject();
		data.put("replys", list);
		data.put("next", page.isEmpty() ? cursor : page.get(page.size() - 1).id);
		return Reply.ok(data);
	}

	/**
	 * C5: POST JSON {"content"}; access, userid, articleid, replyto (a reply of that post, or ""),
	 * replyfloor (its floor, or ""). Blank content is MISSING_PARAMETER. The post's author, and the
	 * author of the reply answered, get a message unless they wrote it. data.id.
	 */
	Reply replyCreate(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		Post post = post(request.required("articleid"));
		String replyTo = request.param("replyto", "");
		String floor = request.param("replyfloor", "");
		PostReply target = null;
		if (!replyTo.isEmpty()) {
			target = replies.get(replyTo);
			if (target == null || target.post != post) {
				throw new ApiException(ApiException.BAD_PARAMETER, "replyto is not a reply of this post");
			}
			if (!floor.matches("[0-9]+")) {
				throw new ApiException(ApiException.BAD_PARAMETER, "replyfloor is a number");
			}
		}
		String content = body.optString("content", "").trim();
		if (content.isEmpty()) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "the reply is empty");
		}
		PostReply reply = new PostReply();
		reply.id = String.valueOf(nextReplyId++);
		reply.post = post;
		reply.author = user;
		reply.content = content;
		reply.time = System.currentTimeMillis();
		reply.replyTo = target;
		reply.replyFloor = target == null ? "" : floor;
		post.replies.add(reply);
		replies.put(reply.id, reply);
		if (post.author != user) {
			leaveMessage(post.author, reply);
		}
		if (target != null && target.author != user && target.author != post.author) {
			leaveMessage(target.author, reply);
		}
		return Reply.ok(new JSONObject().put("id", reply.id));
	}

	/** The message center entry a reply brings its owner (TodayArea's message/my). */
	private void leaveMessage(Store.User owner, PostReply reply) throws JSONException {
		TodayArea.addReply(store, owner, reply.post.id, reply.id, name(reply.author), reply.post.title, reply.content, reply.time);
	}

	// ---- writing posts

	/**
	 * C6: POST, the picture as the body; access, userid, format (jpg, jpeg or png), length. Keeps it
	 * (served back as it came) with a PNG thumbnail; something that is not a picture is
	 * BAD_PARAMETER. data.imgid, for article/create/finish.
	 */
	Reply uploadImage(Request request) throws Exception {
		request.requirePost();
		Store.User user = store.auth(request);
		String type = request.pictureType();
		String format = request.required("format").toLowerCase();
		byte[] body = request.body();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
		if (image == null) {
			throw new ApiException(ApiException.BAD_PARAMETER, "not a picture");
		}
		int width = Math.min(160, image.getWidth());
		int height = Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = small.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		Upload upload = new Upload();
		upload.id = "img" + (nextImageId++);
		upload.userId = user.id;
		upload.large = FILES + store.putFile("forum/upload/" + user.id, format, type, body);
		upload.thumbnail = FILES + store.putFile("forum/upload/" + user.id, "png", "image/png", png(small));
		uploads.put(upload.id, upload);
		return Reply.ok(new JSONObject().put("imgid", upload.id));
	}

	/**
	 * C6: POST JSON {"title","content","imglist":[imgid...]}; access, userid, circleid. Blank title
	 * or content is MISSING_PARAMETER; an imgid that is not the user's unused upload is
	 * BAD_PARAMETER. data.id of the new post.
	 */
	Reply createPost(Request request) throws Exception {
		JSONObject body = request.json();
		Store.User user = store.auth(request);
		Circle circle = circle(request.required("circleid"));
		String title = body.optString("title", "").trim();
		String content = body.optString("content", "").trim();
		if (title.isEmpty()) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "the title is empty");
		}
		if (content.isEmpty()) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "the content is empty");
		}
		JSONArray imageIds = body.optJSONArray("imglist");
		List<Upload> pictures = new ArrayList<>();
		for (int i = 0; imageIds != null && i < imageIds.length(); i++) {
			Upload upload = uploads.get(imageIds.optString(i, ""));
			if (upload == null || upload.used || !upload.userId.equals(user.id) || pictures.contains(upload)) {
				throw new ApiException(ApiException.BAD_PARAMETER, "unknown picture " + imageIds.optString(i, ""));
			}
			pictures.add(upload);
		}
		Post post = new Post();
		post.id = String.valueOf(nextPostId++);
		post.circle = circle;
		post.author = user;
		post.title = title;
		post.content = content;
		post.time = System.currentTimeMillis();
		for (Upload upload : pictures) {
			upload.used = true;
			post.pictures.add(new String[] {upload.large, upload.thumbnail});
		}
		posts.put(post.id, post);
		return Reply.ok(new JSONObject().put("id", post.id));
	}
}
