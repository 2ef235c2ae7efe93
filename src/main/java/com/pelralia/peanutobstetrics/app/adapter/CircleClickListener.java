/*
 * Tapping a post's circle name passes that post's circle id to PostListAdapter.loadCircle, which
 * shows a loading dialog and queues a circle-detail request.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.CirclePost;

class CircleClickListener implements View.OnClickListener {
	
	final PostListAdapter adapter;
	final CirclePost post;
	
	CircleClickListener(PostListAdapter adapter, CirclePost post) {
		this.adapter = adapter;
		this.post = post;
	}
	
	@Override
	public void onClick(View currView) {
		adapter.loadCircle(post.getCircleId());
	}
	
}
