/*
 * Handles the redial order result on the Looper of the thread that built this handler: what -1
 * shows a no-network toast and dismisses the progress dialog, and what 0 passes the response body
 * to handleCallAgain.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class ConsultCallFailSubmitHandler extends Handler {
    final ConsultCallFailActivity activity;

    ConsultCallFailSubmitHandler(ConsultCallFailActivity activity) {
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
                // submitOrderJsonString is the key ConsultCallFailSubmitRunnable stores the body
                // under; a missing key would make toString throw.
                activity.handleCallAgain(data.get("submitOrderJsonString").toString());
                break;
            default:
                break;
        }
    }
}
