/*
 * Runnable that, when run, sends an empty what-0 message to the activity's handler, so that
 * handler's own code decides what the tick means.
 */
package com.pelralia.peanutobstetrics.app.UI;

class BaseFragmentActivityRunnable implements Runnable {
    final BaseFragmentActivity activity;
    
    BaseFragmentActivityRunnable(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((BaseFragmentActivity) activity).handler.sendEmptyMessage(0);
    }
}
