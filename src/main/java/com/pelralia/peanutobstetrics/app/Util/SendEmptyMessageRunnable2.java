/*
 * Sends an empty message with code 0 to MyApplication's pollHandler each time it runs.
 */
package com.pelralia.peanutobstetrics.app.Util;

class SendEmptyMessageRunnable2 implements Runnable {

    final MyApplication app;

    SendEmptyMessageRunnable2(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.pollHandler.sendEmptyMessage(0);
    }
}
