/*
 * Runnable that, when run, passes the four stored frame values, in order 0 to 3, to
 * owner.outer.setFrame.
 */
package com.pelralia.peanutobstetrics.app.Util;

class FrameSetterTask implements Runnable {
    final FrameView.FrameUpdater owner;
    // Instance variables
    final Integer[] frame;

    FrameSetterTask(final FrameView.FrameUpdater owner, final Integer[] frame) {
        this.owner = owner;
        this.frame = frame;
    }

    public void run() {
        owner.outer.setFrame(this.frame[0], this.frame[1], this.frame[2],
                this.frame[3]);
    }
}
