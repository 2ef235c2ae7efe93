/*
 * Forwards the VideoLoader's ready callback to MediaPlayActivity.onVideoLoaderReady, passing the
 * same loader instance.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

class PlayerLoadCallback implements VideoLoader.LoaderListener {

    final MediaPlayActivity activity;

    PlayerLoadCallback(MediaPlayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onLoaderReady(VideoLoader videoLoader) {
        activity.onVideoLoaderReady(videoLoader);
    }

}
