package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.model.Message2;

class MessageBBSReplyClickListener implements View.OnClickListener {
	final MessageBBSReplyAdapter adapter;
	final Message2 message;

	MessageBBSReplyClickListener(MessageBBSReplyAdapter adapter, Message2 message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Only "bbsreply" messages react to a click. An unread one is reported through
		// requestReplies before PostDetailActivity opens with its post id. A null type throws
		// here.
		if (this.message.getType().equals("bbsreply")) {
			if (!this.message.isRead()) {
				this.adapter.requestReplies(this.message.getMessageId());
			}
			Intent intent = new Intent(this.adapter.context,
					PostDetailActivity.class);
			intent.putExtra("postId", this.message.getPostId());
			this.adapter.context.startActivity(intent);
		}
	}
}
