/*
 * Positive button of the join dialog. It carries the reply target (floor id, floor number text,
 * user name) from showJoinDialog and, after dismissing, has the adapter send the join request,
 * which opens the reply screen on success.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.DialogInterface;

class JoinDialogConfirmListener implements DialogInterface.OnClickListener {
    final PostReplyAdapter adapter;
    final String replyFloorId;
    final String replyFloorNumStr;
    final String userName;

    JoinDialogConfirmListener(PostReplyAdapter adapter, String replyFloorId, String replyFloorNumStr, String userName) {
        this.adapter = adapter;
        this.replyFloorId = replyFloorId;
        this.replyFloorNumStr = replyFloorNumStr;
        this.userName = userName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.joinCircle(this.replyFloorId, this.replyFloorNumStr, this.userName);
    }
}
