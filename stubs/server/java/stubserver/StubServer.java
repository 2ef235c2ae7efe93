package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in server: replaces the app's server (api.example, config.example, app.example...)
 * for the tests and the start. HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 (system properties
 * stubserver.httpsPort / stubserver.httpPort), the same paths on both and for every host; the
 * hosts reach it through -Djdk.net.hosts.file=stubs/hosts. Every answer is computed from the
 * request and the state in Store, which starts from the data file (stubserver.data, default
 * stubs/server/data.json). The TLS key is the keystore stubserver.keystore (password
 * stubserver.storepass), by default the javax.net.ssl.trustStore the app trusts.
 *
 * Each area of the app's interface is one class registering its paths (see areas()).
 */
public class StubServer {
	private static StubServer running;

	final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
	private final boolean verbose = Boolean.getBoolean("stubserver.verbose");
	private HttpsServer httpsServer;
	private HttpServer httpServer;
	private ExecutorService executor;
	private final CountDownLatch stopped = new CountDownLatch(1);

	/** The areas, in order. A later area adds its class here. */
	private Area[] areas() {
		return new Area[] {
				new StartArea(store),
				new AccountArea(store),
				new ConsultArea(store),
				new TodayArea(store),
				new LessonArea(store),
				new CommunityArea(store),
		};
	}

	private StubServer(Store store) {
		this.store = store;
		if (store != null) {
			registerControl();
			for (Area area : areas()) {
				area.register(this);
			}
		}
	}

	/**
	 * Starts the server once, in a process of its own (a Robolectric sandbox changes this JVM's
	 * security providers, under which the JDK's TLS server cannot run), and returns a proxy that
	 * asks it over its control paths. The process ends with this JVM.
	 */
	public static synchronized StubServer start() {
		if (running == null) {
			running = new StubServer(null);
		}
		if ("stubserver".equals(control("ping", null))) {
			return running;
		}
		try {
			java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(
					System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
			for (String name : new String[] {"stubserver.keystore", "stubserver.storepass", "stubserver.data",
					"stubserver.httpsPort", "stubserver.httpPort", "stubserver.verbose",
					"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"}) {
				if (System.getProperty(name) != null) {
					command.add("-D" + name + "=" + System.getProperty(name));
				}
			}
			command.add(StubServer.class.getName());
			Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			for (int i = 0; i < 300 && !"stubserver".equals(control("ping", null)); i++) {
				if (!process.isAlive()) {
					throw new IllegalStateException("exit code " + process.exitValue());
				}
				Thread.sleep(100);
			}
			return running;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start: " + e, e);
		}
	}

	/** Binds the ports in this process, with the state read from the data file. */
	private static StubServer startHere() throws Exception {
		String dataPath = System.getProperty("stubserver.data", "stubs/server/data.json");
		File dataFile = new File(dataPath);
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		// Each other .json file beside it is the section named after it (lessons.json: "lessons").
		for (File file : dataFile.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.endsWith(".json"))) {
			if (!file.getName().equals(dataFile.getName())) {
				data.put(file.getName().substring(0, file.getName().length() - 5),
						new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			}
		}
		StubServer server = new StubServer(new Store(data));
		server.bind();
		return server;
	}

	/** Stops the server, whichever class loader started it. */
	public static synchronized void stop() {
		if (running != null && running.store != null) {
			running.unbind();
		} else if (control("stop", null) != null) {
			// The owner stops after answering; wait until it no longer does.
			for (int i = 0; i < 50 && "stubserver".equals(control("ping", null)); i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		running = null;
	}

	/** The newest verification code the running server sent to the phone, or null. */
	public static String lastCode(String phone) {
		StubServer server;
		synchronized (StubServer.class) {
			server = running;
		}
		if (server != null && server.store != null) {
			synchronized (server.store) {
				return server.store.lastCodes.get(phone);
			}
		}
		return control("code", phone);
	}

	/**
	 * Calls a control path (/stubserver/ping, code, stop) of the server on the HTTP port, on this
	 * machine; null when none answers.
	 */
	static String control(String what, String phone) {
		try {
			String url = "http://127.0.0.1:" + Integer.getInteger("stubserver.httpPort", 80) + "/stubserver/" + what
					+ (phone == null ? "" : "?phone=" + java.net.URLEncoder.encode(phone, "UTF-8"));
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection(java.net.Proxy.NO_PROXY);
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return null;
			}
			try (java.io.InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The control paths, for proxies in other class loaders of this process. */
	private void registerControl() {
		add("/stubserver/ping", request -> Reply.text("stubserver"));
		add("/stubserver/code", request -> {
			String code = store.lastCodes.get(request.param("phone", ""));
			return code == null ? Reply.notFound("code") : Reply.text(code);
		});
		add("/stubserver/stop", request -> {
			new Thread(this::unbind).start();
			return Reply.text("stopping");
		});
	}

	public static void main(String[] args) throws Exception {
		if ("stubserver".equals(control("ping", null))) {
			System.out.println("a stand-in server already runs on these ports");
			return;
		}
		StubServer server = startHere();
		running = server;
		System.out.println("stand-in server running; Ctrl-C (or the end of its input) stops it");
		Thread watch = new Thread(() -> {
			try {
				while (System.in.read() != -1) {
					// the starting process holds this pipe open while it lives
				}
			} catch (IOException e) {
				// the same as the end of input
			}
			server.unbind();
		});
		watch.setDaemon(true);
		watch.start();
		server.stopped.await();
		System.exit(0);
	}

	// ---- paths

	/** Registers the route of an exact path. A path registered twice is a mistake. */
	public void add(String path, Route route) {
		if (routes.put(path, route) != null) {
			throw new IllegalStateException("path registered twice: " + path);
		}
	}

	/** Registers the route of every path starting with prefix (longest prefix wins). */
	public void addPrefix(String prefix, Route route) {
		if (prefixRoutes.put(prefix, route) != null) {
			throw new IllegalStateException("prefix registered twice: " + prefix);
		}
	}

	private Route find(String path) {
		Route route = routes.get(path);
		if (route != null) {
			return route;
		}
		String best = null;
		for (String prefix : prefixRoutes.keySet()) {
			if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? null : prefixRoutes.get(best);
	}

	// ---- serving

	private void bind() throws Exception {
		int httpsPort = Integer.getInteger("stubserver.httpsPort", 443);
		int httpPort = Integer.getInteger("stubserver.httpPort", 80);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		httpsServer.createContext("/", exchange -> serve(exchange, true));
		httpsServer.setExecutor(executor);
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		httpServer.createContext("/", exchange -> serve(exchange, false));
		httpServer.setExecutor(executor);
		httpsServer.start();
		httpServer.start();
		System.out.println("stand-in server: https 127.0.0.1:" + httpsPort + ", http 127.0.0.1:" + httpPort);
	}

	private void unbind() {
		synchronized (StubServer.class) {
			if (running == this) {
				running = null;
			}
		}
		if (httpsServer != null) {
			httpsServer.stop(0);
		}
		if (httpServer != null) {
			httpServer.stop(0);
		}
		if (executor != null) {
			executor.shutdownNow();
		}
		stopped.countDown();
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("stubserver.keystore", System.getProperty("javax.net.ssl.trustStore"));
		String password = System.getProperty("stubserver.storepass", System.getProperty("javax.net.ssl.trustStorePassword"));
		if (path == null || password == null) {
			throw new IllegalStateException("set stubserver.keystore and stubserver.storepass (the keystore keytool made)");
		}
		char[] pass = password.toCharArray();
		KeyStore keyStore = KeyStore.getInstance(new File(path), pass);
		// The JDK's own TLS, whatever providers the test host adds.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, pass);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void serve(HttpExchange exchange, boolean secure) throws IOException {
		Reply reply;
		Request request = null;
		try {
			request = new Request(exchange, secure);
			Route route = find(request.path());
			if (route == null) {
				reply = request.path().contains("/api/")
						? new Reply(404, "application/json; charset=utf-8", Reply.error(ApiException.UNKNOWN_INTERFACE, "no such interface: " + request.path()).body)
						: Reply.notFound(request.path());
			} else {
				synchronized (store) {
					try {
						reply = route.handle(request);
					} catch (ApiException e) {
						reply = Reply.error(e.getCode(), e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.error(ApiException.SERVER_ERROR, "server error");
		}
		if (verbose) {
			System.out.println("stand-in server: " + request + " -> " + reply.status + " " + new String(reply.body, StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}
}
