/*
 * Click handler for a row's report button: it hands the row's reply id to showReportDialog, which
 * asks for confirmation or, without a login, opens the login screen.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.ReplyItem;

class ReportClickListener implements View.OnClickListener {
    final PostReplyAdapter adapter;
    final ReplyItem item;

    ReportClickListener(PostReplyAdapter adapter, ReplyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showReportDialog(item.getId());
    }
}
