/*
 * Success callback for PostReplyAdapter.joinCircle. On an OK result it marks the user as joined,
 * may set a pending-post flag for the circle list screen, and opens the reply screen with the
 * floor id, floor number text and user name it was built with. Any other result shows the
 * join-failure toast.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.UI.PostDetailActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;

import org.json.JSONObject;

class JoinCircleListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener<JSONObject> {
    final String replyFloorId;
    final String replyFloorNumStr;
    final String userName;
    final PostReplyAdapter adapter;

    JoinCircleListener(PostReplyAdapter adapter, String replyFloorId, String replyFloorNumStr, String userName) {
        this.adapter = adapter;
        this.replyFloorId = replyFloorId;
        this.replyFloorNumStr = replyFloorNumStr;
        this.userName = userName;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                // Setting the static isJoined first means later reply clicks in handleReply go
                // straight to openReplyActivity without another membership query.
                PostDetailActivity.isJoined = true;
                // The pending flag is set only when the circle list screen is not alive and its
                // static circleId equals this adapter's circleId.
                if (!CirclePostListActivity.isActivityAlive && CirclePostListActivity.circleId.equals(adapter.circleId)) {
                    CirclePostListActivity.pendingWritePost = true;
                }
                adapter.openReplyActivity(replyFloorId, replyFloorNumStr, userName);
            } else {
                adapter.showToast(adapter.context.getString(R.string.toast_add_circle_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
