/*
 * Hands url and userAgent to the player's onRenderers under the type "HLS"; the context argument
 * is not kept.
 */
package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.content.Context;

/**
 * Plays an HLS stream: url is its .m3u8 playlist.
 */
public class HlsRendererBuilder implements VideoPlayer.RendererBuilder {

	private final String userAgent;
	private final String url;

	public HlsRendererBuilder(Context context, String userAgent, String url) {
		this.userAgent = userAgent;
		this.url = url;
	}

	@Override
	public void buildRenderers(VideoPlayer player) {
		player.onRenderers("HLS", url, userAgent);
	}
}
