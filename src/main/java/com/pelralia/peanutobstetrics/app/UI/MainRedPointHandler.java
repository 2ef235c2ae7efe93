/*
 * Passes badge request results to the main activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MainRedPointHandler extends Handler {
    final MainActivity activity;

    MainRedPointHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 hands the reply stored under redPointJsonString to handleBadgeResponse; code -1
        // calls updateMessageBadge(false); other codes do nothing.
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String jsonString = data.get("redPointJsonString").toString();
                activity.handleBadgeResponse(jsonString);
                break;
            case -1:
                activity.updateMessageBadge(false);
            default:
                break;
        }
    }
}
