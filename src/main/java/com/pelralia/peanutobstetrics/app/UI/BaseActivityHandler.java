/*
 * Calls AppUtils.fetchBaseInfo with the activity's context when it gets a message whose what is 0;
 * it ignores all other codes.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.fetchBaseInfo(activity.context);
                break;
            default:
                break;
        }
        // Every message, whatever its code, still passes on to the base Handler.handleMessage.
        super.handleMessage(msg);
    }
}
