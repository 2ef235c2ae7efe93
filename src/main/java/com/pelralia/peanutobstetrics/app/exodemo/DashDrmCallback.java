package com.pelralia.peanutobstetrics.app.exodemo;

/**
 * Licence requests for protected DASH content; contentId names the content to the licence server.
 */
public class DashDrmCallback {

	final String contentId;

	public DashDrmCallback(String contentId) {
		this.contentId = contentId;
	}
}
