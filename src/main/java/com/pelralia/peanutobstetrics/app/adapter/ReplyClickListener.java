/*
 * Click handler for a row's reply button: it passes the row's id, its floor number turned into a
 * string, and its user name to PostReplyAdapter.handleReply.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.ReplyItem;

class ReplyClickListener implements View.OnClickListener {
    final PostReplyAdapter adapter;
    final ReplyItem item;

    ReplyClickListener(PostReplyAdapter adapter, ReplyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.handleReply(item.getId(), item.getFloor() + "", item.getUserName());
    }
}
