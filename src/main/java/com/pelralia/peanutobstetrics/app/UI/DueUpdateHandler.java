/*
 * Delivers the user-update reply to the due-date screen on the handler's thread. A what of 0
 * passes the text under updateDueDateJsonString to handleUpdateResponse, and a what of -1 shows
 * the no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class DueUpdateHandler extends Handler {

    final DueActivity activity;

    DueUpdateHandler(DueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                // get(...).toString() throws if the key is absent instead of passing null on.
                String jsonStr = bundle.get("updateDueDateJsonString").toString();
                activity.handleUpdateResponse(jsonStr);
                break;
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
        }
    }
}
