/*
 * Handles the new-order result for ConfirmSubmitOrderActivity on the Looper of the thread that
 * built this handler: what -1 shows a no-network toast and dismisses the progress dialog, and what
 * 0 passes the body to parseConsultResult.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class SubmitOrderHandler extends Handler {
    final ConfirmSubmitOrderActivity activity;

    SubmitOrderHandler(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                activity.progressDialog.dismiss();
                break;
            case 0:
                Bundle data = msg.getData();
                // submitOrderJsonString is the key SubmitOrderRunnable stores the body under; a
                // missing key would make toString throw.
                activity.parseConsultResult(data.get("submitOrderJsonString").toString());
                break;
            default:
                break;
        }
    }
}
