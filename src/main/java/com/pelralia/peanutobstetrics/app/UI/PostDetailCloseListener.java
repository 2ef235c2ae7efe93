/*
 * Click listener whose only action is to finish PostDetailActivity, which closes the post detail
 * screen.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class PostDetailCloseListener implements View.OnClickListener {

    final PostDetailActivity activity;

    PostDetailCloseListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
