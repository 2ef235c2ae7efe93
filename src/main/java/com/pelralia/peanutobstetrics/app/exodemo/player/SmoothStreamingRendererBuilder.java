package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.content.Context;

import com.pelralia.peanutobstetrics.app.exodemo.SmoothStreamingDrmCallback;

/**
 * Plays a SmoothStreaming stream: url is its .ism manifest. drmCallback answers the licence
 * requests of protected content.
 */
public class SmoothStreamingRendererBuilder implements VideoPlayer.RendererBuilder {

	private final String userAgent;
	private final String url;
	final SmoothStreamingDrmCallback drmCallback;

	public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
			SmoothStreamingDrmCallback drmCallback) {
		this.userAgent = userAgent;
		this.url = url;
		this.drmCallback = drmCallback;
	}

	@Override
	public void buildRenderers(VideoPlayer player) {
		player.onRenderers("SmoothStreaming", url, userAgent);
	}
}
