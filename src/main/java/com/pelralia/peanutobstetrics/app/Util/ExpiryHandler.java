/*
 * Counts waitSeconds down by one on each message with code 0, and once it reaches zero or below
 * asks MyApplication to resume its unstable-order check; other codes are ignored.
 */
package com.pelralia.peanutobstetrics.app.Util;

import android.os.Handler;
import android.os.Message;

class ExpiryHandler extends Handler {

    final MyApplication app;

    ExpiryHandler(MyApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                app.waitSeconds--;
                if (app.waitSeconds <= 0) {
                    app.resumeUnstableCheck();
                }

                break;
        }
        super.handleMessage(msg);
    }
}
