/*
 * Handles failed network requests for MessageBBSReplyAdapter by logging the error's message and
 * stack trace under that adapter's name as the tag.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.util.Log;

import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

class ReplyErrorListener implements RequestCallbacks.ErrorListener {
	
	final MessageBBSReplyAdapter owner;
	
	ReplyErrorListener(MessageBBSReplyAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(NetworkException error) {
		Log.e("MessageBBSReplyAdapter", error.getMessage(), error);
	}
	
}
