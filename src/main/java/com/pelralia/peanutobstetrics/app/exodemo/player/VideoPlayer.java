/*
 * Builds its own engine in the constructor and registers itself as the engine's listener. prepare
 * marks the renderers as building, reports that state, and asks the RendererBuilder, which calls
 * back onRenderers to start the engine on the stream. Engine events are passed on to the added
 * Listeners, and state changes are reported only when the pair of playWhenReady and state differs
 * from the last one reported. The surface is held here and pushed to the engine unless the player
 * is backgrounded. release returns the building state to idle and frees the engine.
 */
package com.pelralia.peanutobstetrics.app.exodemo.player;

import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the ExoPlayer engine for PlayerActivity. A RendererBuilder picks the kind of stream and
 * hands it to onRenderers, which prepares the engine. Listeners get the player state (idle 1,
 * preparing 2, buffering 3, ready 4, ended 5), errors and the video size.
 */
public class VideoPlayer implements ExoPlayer.Listener {

	/** Works out how a stream is played and hands it to the player's onRenderers. */
	public interface RendererBuilder {
		void buildRenderers(VideoPlayer player);
	}

	public interface Listener {
		void onStateChanged(boolean playWhenReady, int playbackState);

		void onError(Exception e);

		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
	}

	/** Gets the engine's errors for logging; Listener.onError gets them too. */
	public interface InternalErrorListener {
		void onRendererInitializationError(Exception e);
	}

	public interface InfoListener {
		void onLoadStarted(String streamType, String uri);
	}

	public interface CaptionListener {
		void onCues(List<com.google.android.exoplayer.text.b_2> cues);
	}

	public interface Id3MetadataListener {
		void onId3Metadata(Map<String, Object> metadata);
	}

	public static final int STATE_IDLE = ExoPlayer.STATE_IDLE;
	public static final int STATE_PREPARING = ExoPlayer.STATE_PREPARING;
	public static final int STATE_BUFFERING = ExoPlayer.STATE_BUFFERING;
	public static final int STATE_READY = ExoPlayer.STATE_READY;
	public static final int STATE_ENDED = ExoPlayer.STATE_ENDED;

	/**
	 * Tracks the builder apart from the engine: idle before prepare and after release or an error,
	 * building between prepare and onRenderers, built after.
	 */
	private static final int RENDERER_BUILDING_STATE_IDLE = 1;
	private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
	private static final int RENDERER_BUILDING_STATE_BUILT = 3;

	private final RendererBuilder rendererBuilder;
	private final ExoPlayer player;
	private final PlayerControl playerControl;
	/**
	 * A copy-on-write list lets listeners be added while an event is being delivered, without a
	 * ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<Listener> listeners;

	private int rendererBuildingState;
	/**
	 * maybeReportPlayerState compares against this pair and updates it; it starts as idle and
	 * false.
	 */
	private int lastReportedPlaybackState;
	private boolean lastReportedPlayWhenReady;

	private Surface surface;
	private boolean backgrounded;

	private CaptionListener captionListener;
	private Id3MetadataListener id3MetadataListener;
	private InternalErrorListener internalErrorListener;
	private InfoListener infoListener;

	public VideoPlayer(RendererBuilder rendererBuilder) {
		this.rendererBuilder = rendererBuilder;
		player = new ExoPlayer();
		player.addListener(this);
		playerControl = new PlayerControl(player);
		listeners = new CopyOnWriteArrayList<Listener>();
		lastReportedPlaybackState = STATE_IDLE;
		rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
	}

	public MediaController.MediaPlayerControl getPlayerControl() {
		return playerControl;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void setInternalErrorListener(InternalErrorListener listener) {
		internalErrorListener = listener;
	}

	public void setInfoListener(InfoListener listener) {
		infoListener = listener;
	}

	public void setCaptionListener(CaptionListener listener) {
		captionListener = listener;
	}

	public void setMetadataListener(Id3MetadataListener listener) {
		id3MetadataListener = listener;
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
		pushSurface();
	}

	public void clearSurface() {
		surface = null;
		pushSurface();
	}

	public boolean getBackgrounded() {
		return backgrounded;
	}

	public void setBackgrounded(boolean backgrounded) {
		// Setting the same value again returns early and does not push the surface a second time.
		if (this.backgrounded == backgrounded) {
			return;
		}
		this.backgrounded = backgrounded;
		pushSurface();
	}

	// A backgrounded player goes on with its sound but draws no picture.
	private void pushSurface() {
		player.setSurface(backgrounded ? null : surface);
	}

	public void prepare() {
		// Only a built engine is stopped before the rebuild, so a second prepare restarts playback
		// of the stream.
		if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
			player.stop();
		}
		rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
		// getPlaybackState now returns preparing, so listeners hear of it before the builder runs.
		maybeReportPlayerState();
		// The builders in this package call onRenderers straight away, so the state is built by
		// the time this returns.
		rendererBuilder.buildRenderers(this);
	}

	/** Called by the RendererBuilder with the stream to play. */
	void onRenderers(String streamType, String uri, String userAgent) {
		if (infoListener != null) {
			infoListener.onLoadStarted(streamType, uri);
		}
		// Set before the engine's prepare, so any state read from then on counts as built and not
		// as building.
		rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
		player.prepare(uri, userAgent);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		player.setPlayWhenReady(playWhenReady);
	}

	public boolean getPlayWhenReady() {
		return player.getPlayWhenReady();
	}

	public void seekTo(long positionMs) {
		player.seekTo(positionMs);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void release() {
		// Reset to idle so that a later prepare does not call stop on the released engine.
		rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
		surface = null;
		player.release();
	}

	public int getPlaybackState() {
		// While the builder runs, the engine's own state is ignored and preparing is reported.
		if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
			return STATE_PREPARING;
		}
		int playerState = player.getPlaybackState();
		if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == STATE_IDLE) {
			// The engine has not started on the built stream yet.
			return STATE_PREPARING;
		}
		return playerState;
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state) {
		// The values passed in are not used; maybeReportPlayerState reads the engine again and
		// merges the building state in.
		maybeReportPlayerState();
	}

	@Override
	public void onPlayerError(Exception exception) {
		// Back to idle, so the next prepare skips the stop and getPlaybackState reports the
		// engine's own state.
		rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
		if (internalErrorListener != null) {
			// The internal error listener hears of the error first, then each added Listener.
			internalErrorListener.onRendererInitializationError(exception);
		}
		for (Listener listener : listeners) {
			listener.onError(exception);
		}
	}

	@Override
	public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
		for (Listener listener : listeners) {
			// The engine gives no rotation here, so listeners always receive 0 for the unapplied
			// rotation.
			listener.onVideoSizeChanged(width, height, 0, pixelWidthHeightRatio);
		}
	}

	private void maybeReportPlayerState() {
		boolean playWhenReady = player.getPlayWhenReady();
		int playbackState = getPlaybackState();
		// A repeated callback with the same pair reports nothing; a move from buffering to ready
		// with playWhenReady true reports once.
		if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
			for (Listener listener : listeners) {
				listener.onStateChanged(playWhenReady, playbackState);
			}
			lastReportedPlayWhenReady = playWhenReady;
			lastReportedPlaybackState = playbackState;
		}
	}
}
