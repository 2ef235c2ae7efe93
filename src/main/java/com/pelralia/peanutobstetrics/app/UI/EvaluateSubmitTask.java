/*
 * Runs off the UI thread to post the user's consultation rating to the appraise endpoint, then
 * hands the server reply to activity.submitHandler. The query string carries the stored token and
 * userid, orderId, the satisfaction choice and three star scores. The request body comes from
 * activity.buildCommentJson().
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class EvaluateSubmitTask implements Runnable {
    final EvaluateActivity activity;

    EvaluateSubmitTask(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Numeric fields become text by concatenation with an empty string, so a float score
            // of 4 would be sent as "4.0". A missing token or userid is sent as an empty value.
            String urlString = AppConstants.CONSULT_APPRAISE_URL + CommonParam.commonParam() + "&access="
                    + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""),
                    "UTF-8") + "&userid="
                    + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""),
                    "UTF-8") + "&cstid="
                    + URLEncoder.encode(activity.orderId, "UTF-8") + "&sum="
                    + URLEncoder.encode(activity.satisfactionLevel + "", "UTF-8") + "&starsvr="
                    + URLEncoder.encode(activity.attitudeScore + "", "UTF-8") + "&starslv="
                    + URLEncoder.encode(activity.solutionScore + "", "UTF-8") + "&starspd="
                    + URLEncoder.encode(activity.speedScore + "", "UTF-8");
            String result = AppUtils.httpPostJson(urlString, activity.buildCommentJson());
            // A reply of "-1" marks failure; any other text goes under the key that
            // EvaluateResultHandler reads.
            if (result.equals("-1")) {
                activity.submitHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("evaluationSubmitJsonString", result);
                msg.setData(bundle);
                msg.what = 0;
                activity.submitHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Exceptions, such as a null reply or a null orderId reaching encode, are also
            // reported as failure.
            e.printStackTrace();
            activity.submitHandler.sendEmptyMessage(-1);
        }
    }
}
