/*
 * Tapping anywhere on a post row passes that row's post id to PostListAdapter.openPostDetail,
 * which starts PostDetailActivity with it.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.CirclePost;

class PostClickListener implements View.OnClickListener {
	
	final PostListAdapter adapter;
	final CirclePost post;
	
	PostClickListener(PostListAdapter adapter, CirclePost post) {
		this.adapter = adapter;
		this.post = post;
	}
	
	@Override
	public void onClick(View currView) {
		adapter.openPostDetail(post.getPostId());
	}
	
}
