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

				// "id", "head" and "regtype" are required; a missing one throws, and values saved
				// before it stay saved.
				SharedPrefsHelper.saveString(activity.context35, "userid", userinfo.getString("id"));

				// Missing optional fields fall back: the nickname to the default string, the
				// mobile to an empty string.
				if (userinfo.has("nickname"))
					SharedPrefsHelper.saveString(activity.context35, "userInfo_NickName", userinfo.getString("nickname"));
				else
					SharedPrefsHelper.saveString(activity.context35, "userInfo_NickName", activity.getString(R.string.default_nickname));

				SharedPrefsHelper.saveString(activity.context35, "userInfo_HeadUrl", userinfo.getString("head"));
				if (userinfo.has("mobile"))
					SharedPrefsHelper.saveString(activity.context35, "userInfo_Mobile", userinfo.getString("mobile"));
				else
					SharedPrefsHelper.saveString(activity.context35, "userInfo_Mobile", "");

				if (userinfo.has("duedate")) {
					AppUtils.saveDueDate(activity.context35, userinfo.getString("duedate"));
				} else {
					// Without "duedate", the default due date is set on the application, calling
					// is marked active, and the date is saved under "myDueDate".
					MyApplication application = (MyApplication) activity.getApplication();
					application.setDueDate(activity.getString(R.string.default_due_date));
					application.setCallingActive(true);
					SharedPrefsHelper.saveString(activity.context35, "myDueDate", application.getDueDate());
				}

				SharedPrefsHelper.saveString(activity.context35, "userInfo_regtype", "" + userinfo.getInt("regtype"));

				// The token and expiry are stored only when "accesstoken" is present. The
				// login-success and device-info calls run only in that case.
				if (data.has("accesstoken")) {
					JSONObject accesstoken = data.getJSONObject("accesstoken");
					SharedPrefsHelper.saveString(activity.context35, "token", accesstoken.getString("token"));
					SharedPrefsHelper.saveString(activity.context35, "expire", "" + accesstoken.getInt("expire"));
					AppUtils.onLoginSuccess(activity.context35, "quick");
					AppUtils.reportDeviceInfo(activity.context35);
				}

				if (data.has("points")) {
					JSONObject points = data.getJSONObject("points");
					String desc = points.getString("description");
					activity.showToast(desc);
				}

				com.umeng.a.g.b(activity.context35, "ClickConfirm1Success");

                // The duration selection and count are cleared before the login state is
                // refreshed.
                activity.resetDurationSelection();
                activity.durationCount = 0;
				activity.refreshLoginState();

			} else {
				int errcode = json.getInt("errcode");
				String errmsg = json.getString("errmsg");
				AppUtils.showErrorByCode(activity.context35, errcode, errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
