/*
 * Negative button of the join-circle dialog built in showJoinDialog: clicking only dismisses the
 * dialog, so the reply screen is not opened.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.DialogInterface;

class JoinCancelListener implements DialogInterface.OnClickListener {
    final PostReplyAdapter adapter;

    JoinCancelListener(PostReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
