/*
 * Stores WeChat profile fields from a status 200 result in shared preferences and then calls
 * startWeixinLogin; on any other status or a null map it only dismisses the progress dialog.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.util.Map;
import java.util.Set;

class LogInWeixinDataListener implements SocializeListeners.UMDataListener {
    final LogInWeixinAuthListener authListener;

    LogInWeixinDataListener(LogInWeixinAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void b() {

    }

    @Override
    public void a(int status, Map<String, Object> info) {
        // Keys nickname, unionid, openid and headimgurl are saved as wx_name, wx_unionid,
        // wx_openid and wx_imageUrl; other keys are skipped, and a key absent from the map leaves
        // any earlier saved value in place.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                String value = info.get(key).toString();
                sb.append(key + "=" + value + "\r\n");
                if (key.equals("nickname")) {
                    SharedPrefsHelper.saveString(authListener.activity, "wx_name", value);
                }
                if (key.equals("unionid")) {
                    SharedPrefsHelper.saveString(authListener.activity, "wx_unionid", value);
                }
                if (key.equals("openid")) {
                    SharedPrefsHelper.saveString(authListener.activity, "wx_openid", value);
                }
                if (key.equals("headimgurl")) {
                    SharedPrefsHelper.saveString(authListener.activity, "wx_imageUrl", value);
                }
            }
            // Called only after every key has been handled, so all values saved above are already
            // stored when it runs.
            authListener.activity.startWeixinLogin();
        } else {
            authListener.activity.progressDialog.dismiss();
        }
    }
}
