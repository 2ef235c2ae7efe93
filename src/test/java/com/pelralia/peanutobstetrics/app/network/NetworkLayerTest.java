/*
 * Starts a local HTTP server for each test and checks that a request queued through RequestManager
 * reaches the right listener. A 200 reply with JSON should go to the response listener, and a 500
 * should go to the error listener. Each test hands send two empty references and reads whichever
 * one the callbacks filled.
 */
package com.pelralia.peanutobstetrics.app.network;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			byte[] body = "{\"result\":\"ok\",\"data\":{\"n\":1}}".getBytes(StandardCharsets.UTF_8);
			// The declared content length matches the byte count written on the next line.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/fail", exchange -> {
			// A length of -1 sends the 500 with no body at all.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, so the next test's server can bind fresh.
		server.stop(0);
	}

	private void send(String path, AtomicReference<JSONObject> reply, AtomicReference<NetworkException> error) {
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		RequestManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(url, null,
				(RequestCallbacks.ResponseListener<JSONObject>) reply::set,
				(RequestCallbacks.ErrorListener) error::set));
		// Polls at most 100 times with 50 ms sleeps, about five seconds, and stops as soon as
		// either listener has stored a value; idling the main looper lets callbacks posted to it
		// run.
		for (int i = 0; i < 100 && reply.get() == null && error.get() == null; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, so the assertions see only whatever has
				// arrived by then.
				return;
			}
		}
	}

	@Test
	public void deliversTheReplyToTheResponseListener() throws Exception {
		AtomicReference<JSONObject> reply = new AtomicReference<>();
		AtomicReference<NetworkException> error = new AtomicReference<>();
		send("/ok", reply, error);
		assertNull(error.get());
		// If nothing came in time, reply is still null, and this line fails with an exception
		// rather than an assertion message.
		assertEquals(1, reply.get().getJSONObject("data").getInt("n"));
	}

	@Test
	public void deliversAFailureToTheErrorListener() {
		AtomicReference<JSONObject> reply = new AtomicReference<>();
		AtomicReference<NetworkException> error = new AtomicReference<>();
		send("/fail", reply, error);
		assertNull(reply.get());
		assertNotNull(error.get());
	}
}
