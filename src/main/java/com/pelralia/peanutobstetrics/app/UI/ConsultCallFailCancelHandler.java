/*
 * Receives the cancel-order result on the Looper of the thread that built this handler, since the
 * no-argument Handler constructor binds to it. A what of -1 means the request failed, so the
 * progress dialog is dismissed and a no-network toast shown.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class ConsultCallFailCancelHandler extends Handler {
    final ConsultCallFailActivity activity;

    ConsultCallFailCancelHandler(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.progressDialog.dismiss();
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // The key matches the one ConsultCallFailCancelRunnable stores the body under;
                // toString would throw if the bundle lacked it.
                activity.handleCancelOrder(data.get("cancelOrderJsonString").toString());
                break;
            default:
                break;
        }
    }
}
