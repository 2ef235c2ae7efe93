/*
 * Response callback for reporting a post. An OK result shows the report-successful toast.
 * Otherwise the reply's errcode integer and errmsg string go to AppUtils.showErrorByCode.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class PostDetailReportCallback implements RequestCallbacks.ResponseListener<JSONObject> {

    final PostDetailActivity activity;

    PostDetailReportCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String result = response.getString("result");
            if (result.equals(AppConstants.OK_STATUS)) {
                activity.showToast(activity.getString(R.string.post_detail_report_successful));
            } else {
                // If either field is missing, the JSON exception is caught below and only printed,
                // so no message reaches the user.
                int errorCode = response.getInt("errcode");
                String errorContent = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.context, errorCode, errorContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
