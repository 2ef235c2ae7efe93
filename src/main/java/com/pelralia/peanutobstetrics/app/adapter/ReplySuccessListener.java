/*
 * Receives JSON object replies through the RequestCallbacks response interface and keeps a
 * reference to the MessageBBSReplyAdapter it was created for.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class ReplySuccessListener implements RequestCallbacks.ResponseListener<JSONObject> {
	
	final MessageBBSReplyAdapter owner;
	
	ReplySuccessListener(MessageBBSReplyAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResponse(JSONObject responseObj) {
	}
}
