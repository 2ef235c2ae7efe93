/*
 * Positive button of the report dialog: it dismisses the dialog, then has the adapter queue the
 * report request for the reply id captured at construction.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.DialogInterface;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final PostReplyAdapter adapter;
    final String replyId;

    ReportConfirmListener(PostReplyAdapter adapter, String replyId) {
        this.adapter = adapter;
        this.replyId = replyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.reportReply(replyId);
    }
}
