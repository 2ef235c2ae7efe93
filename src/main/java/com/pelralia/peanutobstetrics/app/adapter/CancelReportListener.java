/*
 * Negative button of the report confirmation dialog built in showReportDialog: clicking only
 * dismisses the dialog, so no report request is sent.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.DialogInterface;

class CancelReportListener implements DialogInterface.OnClickListener {
    final PostReplyAdapter adapter;

    CancelReportListener(PostReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
