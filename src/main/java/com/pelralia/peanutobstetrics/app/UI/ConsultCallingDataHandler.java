/*
 * Applies the order-detail result for ConsultCallingActivity on the Looper of the thread that
 * built this handler. On what -1 it hides the loading and calling views, shows the no-network view
 * and a toast; on what 0 it passes the body to handleResponse.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class ConsultCallingDataHandler extends Handler {
    final ConsultCallingActivity activity;

    ConsultCallingDataHandler(ConsultCallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.loadingBack.setVisibility(View.GONE);
                activity.noNetBack.setVisibility(View.VISIBLE);
                activity.callingBack.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // getDataJsonString is the key ConsultCallingFetchRunnable stores the body under;
                // a missing key would make toString throw.
                activity.handleResponse(data.get("getDataJsonString").toString());
                break;
            default:
                break;
        }
    }
}
