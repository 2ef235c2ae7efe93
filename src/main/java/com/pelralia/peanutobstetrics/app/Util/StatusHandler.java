/*
 * Handles status messages: code 0 passes the bundle's "checkNewestStatusJsonString" text to
 * MyApplication.handleConsultInfo, code -1 sets serverError, and other codes are ignored.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler {

    final MyApplication app;

    StatusHandler(MyApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                app.handleConsultInfo(bundle.get("checkNewestStatusJsonString").toString());
                break;
            case -1:
                app.serverError = true;
                break;
        }
    }
}
