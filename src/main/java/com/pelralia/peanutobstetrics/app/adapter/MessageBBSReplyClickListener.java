package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.model.Message2;

class MessageBBSReplyClickListener implements View.OnClickListener {
	final MessageBBSReplyAdapter adapter;
	final Message2 message;

	MessageBBSReplyClickListener(MessageBBSReplyAdapter param, Message2 paramMessage2) {
		this.adapter = param;
		this.message = paramMessage2;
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
			Intent localIntent = new Intent(this.adapter.context,
					PostDetailActivity.class);
			localIntent.putExtra("postId", this.message.getPostId());
			this.adapter.context.startActivity(localIntent);
		}
	}
}
