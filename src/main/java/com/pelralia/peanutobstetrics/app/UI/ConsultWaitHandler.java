/*
 * Delivers results of the consult-detail request to the waiting screen. A what of 0 passes the
 * reply text to handleResponse. A what of -1 hides the loading and scroll views and shows the
 * no-network view and a toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class ConsultWaitHandler extends Handler {

    final ConsultWaitActivity activity;

    ConsultWaitHandler(ConsultWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                // get(...).toString() is used instead of getString, so a missing key throws a
                // NullPointerException instead of passing null to handleResponse.
                String jsonStr = bundle.get("getDataJsonString").toString();
                activity.handleResponse(jsonStr);
                break;
            case -1:
                activity.loadingBack.setVisibility(View.GONE);
                activity.noNetBack.setVisibility(View.VISIBLE);
                activity.consultWaitScroll.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
        }
    }
}
