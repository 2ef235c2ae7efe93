/*
 * Success callback for the report request from reportReply. An OK result shows the
 * report-successful toast; any other result reads errcode and errmsg from the response and hands
 * them, with the adapter's context, to AppUtils.showErrorByCode.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import org.json.JSONObject;

class ReportResponseListener implements com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener<JSONObject> {
    final PostReplyAdapter adapter;

    ReportResponseListener(PostReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                adapter.showToast(adapter.context.getString(R.string.post_detail_report_successful));
            } else {
                // If errcode or errmsg is missing, the getter throws and the catch only prints the
                // trace, so no message reaches the user.
                int errorCode = response.getInt("errcode");
                String errorMsg = response.getString("errmsg");
                AppUtils.showErrorByCode(adapter.context, errorCode, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
