package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.content.Context;
import android.net.Uri;

/**
 * Plays a plain media file (mp4 and the like) read straight from uri.
 */
public class ExtractorRendererBuilder implements VideoPlayer.RendererBuilder {

	private final String userAgent;
	private final Uri uri;

	public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
		this.userAgent = userAgent;
		this.uri = uri;
	}

	@Override
	public void buildRenderers(VideoPlayer player) {
		player.onRenderers("Extractor", uri.toString(), userAgent);
	}
}
