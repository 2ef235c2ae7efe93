/*
 * Timer task scheduled by NetworkCheckTask. While the player is prepared, it posts message 0 to
 * playProgressHandler, reaching the activity through networkCheck.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

    final NetworkCheckTask networkCheck;

    ProgressTask(NetworkCheckTask paramNetworkCheckTask) {
        super();
        networkCheck = paramNetworkCheckTask;
    }

    @Override
    public void run()
    {
        if (this.networkCheck.activity.isPrepared) {
            this.networkCheck.activity.playProgressHandler.sendEmptyMessage(0);
        }
    }
}
