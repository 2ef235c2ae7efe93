package com.pelralia.peanutobstetrics.app.network;

/**
 * A request that failed: no connection, a timeout, a non-2xx status or an unreadable reply. The
 * Volley error is the cause.
 */
public class NetworkException extends Exception {

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
