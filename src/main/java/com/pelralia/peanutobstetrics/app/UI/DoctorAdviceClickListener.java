package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.Util.AppInfoUtil;

class DoctorAdviceClickListener implements View.OnClickListener {
	private final CompleteConsultActivity	activity;

	DoctorAdviceClickListener(final CompleteConsultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(this.activity.context, DoctorAdviceActivity.class);
		// The app's URL params are joined with & when the URL already has a query, and with ?
		// otherwise. For example, page?x=1 becomes page?x=1&params.
		intent.putExtra("url", this.activity.audioTextUrl.contains("?") ? this.activity.audioTextUrl + "&"
				+ AppInfoUtil.getCommonParams(this.activity.context) : this.activity.audioTextUrl + "?" + AppInfoUtil.getCommonParams(this.activity.context));
		this.activity.startActivity(intent);
	}
}
