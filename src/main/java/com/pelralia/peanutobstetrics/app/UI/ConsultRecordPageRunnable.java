/*
 * Fetches one page of consult history for ConsultRecordActivity and reports through recordHandler.
 * It sends a GET to CONSULT_HISTORY_URL with the common parameters, the stored token and user id,
 * the page given at construction and from=my. It then posts an empty what -1 message on failure or
 * a what 0 message with the body under recordDataJsonString.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class ConsultRecordPageRunnable implements Runnable {
    final ConsultRecordActivity activity;
    /**
     * The page is final, so a runnable always requests the page it was built with, even if
     * activity.page changes afterwards.
     */
    final int page;

    ConsultRecordPageRunnable(ConsultRecordActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The int page becomes a string by concatenation with an empty string before encoding;
            // for example, page 2 is sent as page=2.
            String recordData = AppUtils.httpGet(AppConstants.CONSULT_HISTORY_URL
                    + CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") +
                    "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") +
                    "&page=" + URLEncoder.encode("" + page, "UTF-8") +
                    "&from=" + URLEncoder.encode("my", "UTF-8"));
            // A body of exactly "-1" counts as failure; a null body throws on equals and is caught
            // below.
            if (recordData.equals("-1")) {
                activity.recordHandler.sendEmptyMessage(-1);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("recordDataJsonString", recordData);
                message.setData(data);
                message.what = 0;
                activity.recordHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any exception is reported with the same what -1 message as a "-1" body.
            e.printStackTrace();
            activity.recordHandler.sendEmptyMessage(-1);
        }
    }
}
