/*
 * Refreshes the lesson list adapter when thumbnail downloads finish; message 0 triggers the
 * refresh and any other code, such as the -1 sent after a download error, is ignored.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
    private final LessonCategoryFragment fragment;

    AdapterHandler(LessonCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The null check covers a message that arrives before any adapter has been built.
                if (fragment.adapter != null)
                    fragment.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
