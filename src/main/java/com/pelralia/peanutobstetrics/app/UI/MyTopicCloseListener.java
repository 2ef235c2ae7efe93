/*
 * Click listener whose only action is to finish MyTopicActivity, which closes that screen and
 * returns to the activity below it.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class MyTopicCloseListener implements View.OnClickListener {

    final MyTopicActivity activity;

    MyTopicCloseListener(MyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
