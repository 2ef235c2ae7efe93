/*
 * Handles the registration reply. On the OK status it stores userid, token and expire in shared
 * preferences and shows any points description. It then runs the login-success and device-report
 * steps and finishes the login, phone and captcha screens held in ActivityHolder, then this
 * activity. Any other status is shown through showErrorByCode using errcode and errmsg.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener;

import org.json.JSONObject;

class RegisterSecretResponseListener implements
        ResponseListener<JSONObject> {
    final RegisterSecretActivity activity;
    
    RegisterSecretResponseListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any JSON error is caught and only printed. Values saved before the failing key stay
        // saved, and the activity is not finished. For example, a reply with userid but no
        // accesstoken keeps the new userid and leaves token and expire as they were.
        try {
            if (response.getString("result").equals(AppConstants.OK_STATUS)) {
                com.umeng.a.g.b(activity.activityContext, "SignSuccess");
                JSONObject data = response.getJSONObject("data");
                String userid = data.getString("userid");
                SharedPrefsHelper.saveString(activity.activityContext,
                        "userid", userid);
                JSONObject accesstoken = data.getJSONObject("accesstoken");
                String token = accesstoken.getString("token");
                SharedPrefsHelper.saveString(activity.activityContext,
                        "token", token);
                int expire = accesstoken.getInt("expire");
                // expire is read as an int and stored as its decimal string, so 7200 is saved as
                // "7200".
                SharedPrefsHelper.saveString(activity.activityContext,
                        "expire", expire + "");

                if (data.has("points")) {
                    JSONObject points = data.getJSONObject("points");
                    String description = points.getString("description");
                    activity.showToast(description);
                }
                AppUtils.onLoginSuccess(activity.activityContext,"default");
                AppUtils.reportDeviceInfo(activity.activityContext);
                // Each ActivityHolder field is null-checked on its own, so an absent screen does
                // not stop the others from being finished.
                if (ActivityHolder.logInActivity != null) {
                    ActivityHolder.logInActivity.finish();
                }
                if (ActivityHolder.registerPhoneActivity != null) {
                    ActivityHolder.registerPhoneActivity.finish();
                }
                if (ActivityHolder.registerCaptchaActivity != null) {
                    ActivityHolder.registerCaptchaActivity.finish();
                }
                activity.finish();
            } else {
                int errorCode = response.getInt("errcode");
                String errorMessage = response.getString("errmsg");
                AppUtils.showErrorByCode(activity.activityContext, errorCode, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
