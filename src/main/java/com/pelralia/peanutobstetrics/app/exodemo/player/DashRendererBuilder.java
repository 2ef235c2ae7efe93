package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.exodemo.DashDrmCallback;

/**
 * Plays a DASH stream: url is its .mpd manifest. drmCallback answers the licence requests of
 * protected content.
 */
public class DashRendererBuilder implements VideoPlayer.RendererBuilder {

	private final String userAgent;
	private final String url;
	final DashDrmCallback drmCallback;

	public DashRendererBuilder(Context context, String userAgent, String url, DashDrmCallback drmCallback) {
		this.userAgent = userAgent;
		this.url = url;
		this.drmCallback = drmCallback;
	}

	@Override
	public void buildRenderers(VideoPlayer player) {
		player.onRenderers("DASH", url, userAgent);
	}
}
