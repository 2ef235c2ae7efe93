/*
 * Routes messages on the handler's thread to the record screen. A what of 0 carries the reply text
 * under recordDataJsonString, and a what of -1 means the request failed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ConsultRecordHandler extends Handler {

    final ConsultRecordActivity activity;

    ConsultRecordHandler(ConsultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                String recDataJson = bundle.getString("recordDataJsonString");
                activity.handleResponse(recDataJson);
                break;
            case -1:
                activity.showNetError();
                break;
        }
    }
}
