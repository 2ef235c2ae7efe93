/*
 * A Runnable that sends an empty message with what code 0 to the BaseActivity's handler, so any
 * work posted through it ends in that handler's code 0 branch.
 */
package com.pelralia.peanutobstetrics.app.UI;

class BaseActivityHandlerPoster implements Runnable {

    final BaseActivity activity;

    BaseActivityHandlerPoster(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
