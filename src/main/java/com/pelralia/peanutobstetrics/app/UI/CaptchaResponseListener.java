/*
 * Handles the JSON reply to a captcha request for SubmitOrderActivity. On an OK result it stores
 * the returned vcid and the send time in shared preferences, then starts the resend countdown. Any
 * other result shows the server's errcode and errmsg.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks;

import org.json.JSONObject;

class CaptchaResponseListener implements RequestCallbacks.ResponseListener<JSONObject> {
	
	final SubmitOrderActivity activity;
	
	CaptchaResponseListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			String result = jsonObject.getString("result");
			if (result.equals(AppConstants.OK_STATUS)) {
				JSONObject data = jsonObject.getJSONObject("data");
		        String vcid = data.getString("vcid");
		        SharedPrefsHelper.saveString(activity.context, "vcidString", vcid);
		        
		    	long time = System.currentTimeMillis();
		    	SharedPrefsHelper.saveString(activity.context, "lastTime_GetCaptcha", time+"");
		        
		        // The count starts at 61 because SubmitOrderCountdownRunnable decrements before it
		        // displays. The first label therefore reads (60), and the 61st run, about 60
		        // seconds later, re-enables the button.
		        activity.captchaCountdown = 61;
		        activity.refreshHandler.post(activity.captchaTimerTask);
			} else {
				int errcode = jsonObject.getInt("errcode");
				String errmsg = jsonObject.getString("errmsg");
				AppUtils.showErrorByCode(activity.context, errcode, errmsg);
			}
		} catch (Exception e) {
			// Malformed JSON or missing fields are only logged, so the user sees no message and no
			// countdown.
			e.printStackTrace();
		}
	}
	
}
