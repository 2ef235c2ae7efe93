/*
 * Sends the stored WeChat identity to the third-party login endpoint over GET and reports to the
 * activity's loginHandler: message 0 carries the reply, message -1 signals a -1 reply or any
 * exception.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class LogInWeixinRequestRunnable implements Runnable {

    final LogInActivity activity;

    LogInWeixinRequestRunnable(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String nickName = SharedPrefsHelper.getString(activity.context, "wx_name", "");
            // Nickname and avatar URL are Base64-encoded with NO_WRAP so no line breaks enter the
            // parameter; getBytes() uses the platform default charset.
            byte[] bytes = nickName.getBytes();
            nickName = Base64.encodeToString(bytes, Base64.NO_WRAP);
            String imgUrl = SharedPrefsHelper.getString(activity.context, "wx_imageUrl", "");
            byte[] bytes_2 = imgUrl.getBytes();
            imgUrl = Base64.encodeToString(bytes_2, Base64.NO_WRAP);
            String param = AppConstants.USER_OTHLOGIN_URL + CommonParam.commonParam();
            param += "&type=" + URLEncoder.encode("weixin", "UTF-8");
            // pltid is the saved union id, not the open id.
            param += "&pltid=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.context, "wx_unionid", ""), "UTF-8");
            // Base64 output can contain plus, slash and equals signs, so it is URL-encoded again
            // before joining the query string.
            param += "&pltname=" + URLEncoder.encode(nickName, "UTF-8");
            param += "&plthead=" + URLEncoder.encode(imgUrl, "UTF-8");
            String jsonString = AppUtils.httpGet(param);

            if (jsonString.equals("-1")) {
                activity.loginHandler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("wxLogInJsonString", jsonString);
                msg.setData(data);
                msg.what = 0;
                activity.loginHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loginHandler.sendEmptyMessage(-1);
        }
    }
}
