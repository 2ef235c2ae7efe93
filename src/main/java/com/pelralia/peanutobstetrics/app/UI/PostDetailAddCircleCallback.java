/*
 * Response callback for the request that adds the user to the post's circle. On an OK result it
 * sets the static isJoined flag and opens the reply screen. Before that, it sets
 * CirclePostListActivity.pendingWritePost, but only when that screen is not alive and its static
 * circleId matches the post's circle. Any other result shows a failure toast, and JSON errors are
 * only printed.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class PostDetailAddCircleCallback implements RequestCallbacks.ResponseListener<JSONObject> {

    final PostDetailActivity activity;

    PostDetailAddCircleCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String result = response.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                PostDetailActivity.isJoined = true;
                if (!CirclePostListActivity.isActivityAlive && CirclePostListActivity.circleId.equals(activity.post.getCircleId())) {
                    CirclePostListActivity.pendingWritePost = true;
                }
                activity.openReplyActivity();
            } else {
                activity.showToast(activity.getString(R.string.toast_add_circle_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
