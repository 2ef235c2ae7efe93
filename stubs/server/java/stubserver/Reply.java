package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in server: what goes back. JSON replies carry the charset, which Volley needs
 * (without it Volley reads ISO-8859-1).
 */
public class Reply {
	final int status;
	final String contentType;
	final byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** {"result":"ok","data":data}. */
	public static Reply ok(JSONObject data) {
		try {
			return json(new JSONObject().put("result", "ok").put("data", data));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** {"result":"fail","errcode":code,"errmsg":message}, still HTTP 200 as the app expects. */
	public static Reply error(int code, String message) {
		try {
			return json(new JSONObject().put("result", "fail").put("errcode", code).put("errmsg", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Reply json(JSONObject object) {
		return new Reply(200, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Reply xml(String text) {
		return new Reply(200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String text) {
		return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
	}

	/** Escapes text for HTML and XML (element text and attribute values). */
	public static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				case '\n': sb.append("&#10;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A small HTML page: title, then each paragraph. The texts are escaped here. */
	public static Reply page(String title, Iterable<String> paragraphs) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(escape(title)).append("</title></head>\n<body>\n<h1>").append(escape(title)).append("</h1>\n");
		for (String p : paragraphs) {
			sb.append("<p>").append(escape(p)).append("</p>\n");
		}
		sb.append("</body></html>\n");
		return html(sb.toString());
	}
}
