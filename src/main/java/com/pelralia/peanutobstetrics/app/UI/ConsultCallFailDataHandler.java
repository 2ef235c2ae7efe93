/*
 * Applies the order-detail result on the Looper of the thread that built this handler. On what -1
 * it hides the loading and content views, shows the no-network view and a toast; on what 0 it
 * passes the response body to handleConsultInfo.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class ConsultCallFailDataHandler extends Handler {
    final ConsultCallFailActivity activity;

    ConsultCallFailDataHandler(ConsultCallFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noNetLayout.setVisibility(View.VISIBLE);
                activity.failScrollView.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // getDataJsonString is the key ConsultCallFailFetchRunnable stores the body under;
                // a missing key would make toString throw.
                activity.handleConsultInfo(data.get("getDataJsonString").toString());
                break;
            default:
                break;
        }
    }
}
