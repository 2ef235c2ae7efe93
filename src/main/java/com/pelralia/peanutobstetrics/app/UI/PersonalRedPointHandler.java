/*
 * Main-thread handler for PersonalRedPointFetchTask. Code 0 hands the summary JSON to
 * handleSummary. Code -1 clears both dialog flags on the app object and refreshes the list.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PersonalRedPointHandler extends Handler {

    final PersonalActivity activity;

    PersonalRedPointHandler(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String personalSummaryJsonString = data.get("redPointJsonString").toString();
                activity.handleSummary(personalSummaryJsonString);
                break;
            case -1:
                // 数据获取失败，小红点消失
                activity.app.setShownCallDialog(false);
                activity.app.setShownFailDialog(false);
                // The adapter may not be built yet, so the refresh is skipped while it is null.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
