package com.pelralia.peanutobstetrics.app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The two callbacks a request is given: the reply, or the failure as a NetworkException. They are
 * Volley listeners, so Volley delivers both on the main thread.
 */
public class RequestCallbacks {

	public interface ResponseListener<T> extends Response.Listener<T> {
	}

	public interface ErrorListener extends Response.ErrorListener {
		void onError(NetworkException e);

		@Override
		default void onErrorResponse(VolleyError error) {
			onError(new NetworkException(error));
		}
	}
}
