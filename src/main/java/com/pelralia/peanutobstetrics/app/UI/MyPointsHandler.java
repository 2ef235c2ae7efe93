/*
 * Main-thread handler for the points page. Code 0 takes the raw JSON stored under
 * myPointsJsonString in the message bundle and passes it to handlePointsResponse. Code -1 hides
 * the loading and content views, shows the no-network view and shows a no-network toast.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;

class MyPointsHandler extends Handler {

    final MyPointsActivity activity;

    MyPointsHandler(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String myPointsJsonString = data.get("myPointsJsonString").toString();
                activity.handlePointsResponse(myPointsJsonString);
                break;
            case -1:
                activity.loadingBack.setVisibility(View.GONE);
                activity.noNetBack.setVisibility(View.VISIBLE);
                activity.pointsContentBack.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
        }
    }
}
