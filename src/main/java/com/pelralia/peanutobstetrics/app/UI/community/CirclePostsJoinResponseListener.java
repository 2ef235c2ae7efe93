/*
 * Handles the reply to a join or quit request built by CirclePostsListFragment. On an OK result it
 * shows a toast, swaps the fragment's join image and sets CirclePostListActivity.pendingWritePost
 * to match op. Otherwise it passes the server's errcode and errmsg to AppUtils.showErrorByCode.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.CirclePostListActivity;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CirclePostsJoinResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final CirclePostsListFragment fragment;

    /**
     * The op that was sent with the request. The callers pass "add" or "quit", and on OK any other
     * value changes nothing.
     */
    final String op;

    CirclePostsJoinResponseListener(CirclePostsListFragment f, String s) {
        fragment = f;
        op = s;
    }

    @Override
    public void onResponse(JSONObject resObj){
        try {
            String resultStatus = resObj.getString("result");
            // pendingWritePost and the button change only on OK_STATUS. On an error body both keep their
            // state, so the next tap sends the same op again.
            if(resultStatus.equals(AppConstants.OK_STATUS)) {
                if(op.equals("add")) {
                    fragment.showToast(fragment.getString(R.string.toast_join_circle_successfully));
                    AppUtils.displayDrawableImage(fragment.joinButton, R.drawable.quit_circle_btn, false);
                    CirclePostListActivity.pendingWritePost = true;
                } else if(op.equals("quit")) {
                    fragment.showToast(fragment.getString(R.string.toast_quit_circle_successfully));
                    AppUtils.displayDrawableImage(fragment.joinButton, R.drawable.join_circle_btn, false);
                    CirclePostListActivity.pendingWritePost = false;
                }
            } else {
                int errCode = resObj.getInt("errcode");
                String errMsg = resObj.getString("errmsg");
                AppUtils.showErrorByCode(fragment.context, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
