/*
 * Handles the answer to a posted reply. On the OK status it detaches the title button's listener,
 * clears isSending, shows the success toast and finishes. Any other status shows the failure
 * toast, and a JSON error is printed and only clears isSending.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener;

import org.json.JSONObject;

class ReplyPostResponseListener implements ResponseListener<JSONObject> {
    final ReplyPostActivity activity;
    
    ReplyPostResponseListener(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                // With the listener removed first, a tap on the title button before the activity
                // closes triggers nothing.
                activity.rightTitleButton.setOnClickListener(null);
                activity.isSending = false;
                activity.showToast(activity.getString(R.string.reply_reply_succeed));
                activity.finish();
            } else {
                activity.showToast(activity.getString(R.string.reply_reply_fail));
                activity.isSending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.isSending = false;
        }
    }
}
