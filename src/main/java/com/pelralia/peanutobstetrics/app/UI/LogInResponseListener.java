/*
 * Applies a successful log-in reply for SubmitOrderActivity. It saves the user id, nickname, head
 * URL, mobile, due date and registration type to shared preferences, and stores the access token
 * when one is present. It then shows any points description as a toast, clears the duration choice
 * and refreshes the login state. A non-OK result only shows the server's errcode and errmsg.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class LogInResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {

	final SubmitOrderActivity activity;

	LogInResponseListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject json) {
		try {
			String result = json.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {
				JSONObject data = json.getJSONObject("data");
				JSONObject userinfo = data.getJSONObject("userinfo");

				SharedPrefsHelper.saveString(activity.context, "userid", userinfo.getString("id"));

				// Nickname and mobile are optional, falling back to the default nickname string
				// and an empty mobile. id, head and regtype are required: a missing one throws
				// into the catch and skips every later step.
				if (userinfo.has("nickname"))
					SharedPrefsHelper.saveString(activity.context, "userInfo_NickName", userinfo.getString("nickname"));
				else
					SharedPrefsHelper.saveString(activity.context, "userInfo_NickName", activity.getString(R.string.default_nickname));

				SharedPrefsHelper.saveString(activity.context, "userInfo_HeadUrl", userinfo.getString("head"));
				if (userinfo.has("mobile"))
					SharedPrefsHelper.saveString(activity.context, "userInfo_Mobile", userinfo.getString("mobile"));
				else
					SharedPrefsHelper.saveString(activity.context, "userInfo_Mobile", "");

				if (userinfo.has("duedate")) {
					AppUtils.saveDueDate(activity.context, userinfo.getString("duedate"));
				} else {
					// Without a due date, the application object gets the default due-date string
					// and its calling flag set to true. The same date is also saved as
					// "myDueDate".
					MyApplication application = (MyApplication) activity.getApplication();
					application.setDueDate(activity.getString(R.string.default_due_date));
					application.setCallingActive(true);
					SharedPrefsHelper.saveString(activity.context, "myDueDate", application.getDueDate());
				}

				SharedPrefsHelper.saveString(activity.context, "userInfo_regtype", "" + userinfo.getInt("regtype"));

				// Only a reply that carries accesstoken stores token and expire. Only such a reply
				// triggers onLoginSuccess with "quick" and reportDeviceInfo.
				if (data.has("accesstoken")) {
					JSONObject accesstoken = data.getJSONObject("accesstoken");
					SharedPrefsHelper.saveString(activity.context, "token", accesstoken.getString("token"));
					SharedPrefsHelper.saveString(activity.context, "expire", "" + accesstoken.getInt("expire"));
					AppUtils.onLoginSuccess(activity.context, "quick");
					AppUtils.reportDeviceInfo(activity.context);
				}

				if (data.has("points")) {
					JSONObject points = data.getJSONObject("points");
					String desc = points.getString("description");
					activity.showToast(desc);
				}

				com.umeng.a.g.b(activity.context, "ClickConfirm1Success");

                activity.resetDurationSelection();
                activity.durationCount = 0;
				activity.refreshLoginState();

			} else {
				int errcode = json.getInt("errcode");
				String errmsg = json.getString("errmsg");
				AppUtils.showErrorByCode(activity.context, errcode, errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
