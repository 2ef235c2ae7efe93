/*
 * Posts the chosen avatar image to the server. The URL carries the common parameters plus the
 * stored token, user id and the format "jpg", each URL-encoded as UTF-8. On success the returned
 * data.url is saved under userInfo_HeadUrl before code 0 is sent, so the handler's success branch
 * runs only after the new address is stored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Uploads tempFile as the new head image off the main thread and reports 0 or -1 to handler.
 */
class HeadUploadTask implements Runnable {

    final PersonalSettingActivity activity;

    HeadUploadTask(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String format = "jpg";
            String url = AppConstants.USER_CHANGE_HEADIMG_URL + CommonParam.commonParam() + "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") + "&format=" + URLEncoder.encode(format, "UTF-8");
            String flag = AppUtils.httpPostFile(url, activity.tempFile);
            // The literal reply "-1" counts as failure before any JSON parsing is tried. A reply
            // that is not JSON throws and falls to the catch below.
            if (flag.equals("-1")) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                JSONObject obj = new JSONObject(flag);
                String result = obj.getString("result");
                // A parsable reply whose result field is not OK also reports -1, so the handler
                // still dismisses the progress dialog.
                if (result.equals(AppConstants.OK_STATUS)) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    // 获取头像地址
                    String headUrl = jsonObject.getString("url");
                    // 保存头像地址
                    SharedPrefsHelper.saveString(activity.context, "userInfo_HeadUrl", headUrl);
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessage(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing field in the JSON, still sends -1 so the dialog
            // never stays open on failure.
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
