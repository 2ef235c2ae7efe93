package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: one request as the areas see it. Query values are URL-decoded as
 * UTF-8; a name given twice keeps its first value; segments without a name (the "?&" the app
 * makes when its common parameters are empty) are skipped.
 */
public class Request {
	final String method;
	final String host;
	final String path;
	final boolean secure;
	final Map<String, String> params = new LinkedHashMap<>();
	final byte[] body;

	Request(HttpExchange exchange, boolean secure) throws IOException {
		this.method = exchange.getRequestMethod();
		String hostHeader = exchange.getRequestHeaders().getFirst("Host");
		if (hostHeader == null) {
			hostHeader = "";
		}
		int colon = hostHeader.indexOf(':');
		this.host = (colon >= 0 ? hostHeader.substring(0, colon) : hostHeader).toLowerCase();
		this.path = exchange.getRequestURI().getRawPath();
		this.secure = secure;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
				String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
				if (!name.isEmpty() && !params.containsKey(name)) {
					params.put(name, value);
				}
			}
		}
		try (InputStream in = exchange.getRequestBody()) {
			this.body = in.readAllBytes();
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	public String method() {
		return method;
	}

	public String host() {
		return host;
	}

	public String path() {
		return path;
	}

	public boolean isSecure() {
		return secure;
	}

	public byte[] body() {
		return body;
	}

	/** The value, or null when the parameter was not sent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String value = params.get(name);
		return value == null ? fallback : value;
	}

	/** The value; missing or empty is refused with MISSING_PARAMETER. */
	public String required(String name) throws ApiException {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "missing parameter " + name);
		}
		return value;
	}

	/** An integer parameter; missing gives fallback, not a number is refused with BAD_PARAMETER. */
	public int intParam(String name, int fallback) throws ApiException {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new ApiException(ApiException.BAD_PARAMETER, name + " is not a number");
		}
	}

	/**
	 * A picture sent as the body, with format (jpg, jpeg or png) and length (the body's) in the
	 * query: its content type. An unknown format, an empty body or another length is refused.
	 */
	public String pictureType() throws ApiException {
		String format = required("format").toLowerCase();
		String type;
		if (format.equals("jpg") || format.equals("jpeg")) {
			type = "image/jpeg";
		} else if (format.equals("png")) {
			type = "image/png";
		} else {
			throw new ApiException(ApiException.BAD_PARAMETER, "unknown format");
		}
		if (body.length == 0) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "no picture");
		}
		if (intParam("length", body.length) != body.length) {
			throw new ApiException(ApiException.BAD_PARAMETER, "length does not match the body");
		}
		return type;
	}

	public void requirePost() throws ApiException {
		if (!method.equals("POST")) {
			throw new ApiException(ApiException.BAD_REQUEST, "this call takes POST");
		}
	}

	public void requireGet() throws ApiException {
		if (!method.equals("GET")) {
			throw new ApiException(ApiException.BAD_REQUEST, "this call takes GET");
		}
	}

	/** The body as a JSON object (POST JSON calls); anything else is refused with BAD_REQUEST. */
	public JSONObject json() throws ApiException {
		requirePost();
		try {
			return new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new ApiException(ApiException.BAD_REQUEST, "the body is not a JSON object");
		}
	}

	/** A string key of the JSON body; missing or empty is refused with MISSING_PARAMETER. */
	public static String requiredKey(JSONObject body, String key) throws ApiException {
		String value = body.optString(key, "");
		if (value.isEmpty()) {
			throw new ApiException(ApiException.MISSING_PARAMETER, "missing " + key);
		}
		return value;
	}

	@Override
	public String toString() {
		return method + " " + (secure ? "https://" : "http://") + host + path;
	}
}
