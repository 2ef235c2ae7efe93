/*
 * Posts the new nickname as JSON to USER_MODIFY_URL from a background Runnable and reports to the
 * activity's successHandler. It sends what 0 with the reply under updateNicknameJsonString, or -1
 * on failure. The query holds the common parameters plus the stored token as access and the stored
 * userid, both URL-encoded.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class SetNickNameUpdateTask implements Runnable {
    final SetNickNameActivity activity;
    
    SetNickNameUpdateTask(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // If token or userid is not stored, it defaults to the empty string and is still sent
            // as an empty parameter.
            String updateNicknameJsonString = AppUtils.httpPostJson(
                    AppConstants.USER_MODIFY_URL
                            + CommonParam.commonParam()
                            + "&access="
                            + URLEncoder.encode(SharedPrefsHelper.getString(
                                    activity.context, "token", ""), "UTF-8")
                            + "&userid="
                            + URLEncoder.encode(SharedPrefsHelper.getString(
                                    activity.context, "userid", ""), "UTF-8"),
                    activity.buildNickNameJson(activity.newNickName));
            // The literal "-1" means failure. Any exception, including a null reply reaching
            // equals, also sends -1.
            if (updateNicknameJsonString.equals("-1")) {
                activity.successHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("updateNicknameJsonString",
                        updateNicknameJsonString);
                msg.setData(bundle);
                msg.what = 0;
                activity.successHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.successHandler.sendEmptyMessage(-1);
        }
    }
}
