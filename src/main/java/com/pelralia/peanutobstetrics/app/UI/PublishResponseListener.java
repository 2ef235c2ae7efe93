/*
 * Success callback for the post-publishing request. If the result equals AppConstants.OK_STATUS,
 * it detaches the publish button's listener, shows the success toast and finishes the screen. Any
 * other result shows the server's errcode and errmsg through AppUtils.showErrorByCode. Every path
 * clears isSending, and the progress dialog is dismissed after the try block either way.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class PublishResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
    final WritePostActivity activity;
    
    PublishResponseListener(WritePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                // Removing the listener stops a second publish while the activity is finishing.
                activity.publishButton.setOnClickListener(null);
                activity.isSending = false;
                JSONObject dataObject = response.getJSONObject("data");
                // Reading id throws if data lacks it, which jumps to the catch before the toast
                // and finish run.
                dataObject.getString("id");
                activity.showToast(activity.getString(R.string.write_post_publish_successfully));
                activity.finish();
            } else {
                int errCode = response.getInt("errcode");
                String errMessage = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errCode, errMessage);
                activity.isSending = false;
            }
        } catch (Exception e) {
            // A missing field or wrong type lands here and leaves the screen open for another try.
            e.printStackTrace();
            activity.isSending = false;
        }
        activity.progressDialog.dismiss();
    }
}
