/*
 * Drives the one-second captcha resend countdown on the activity's logoutCaptchaButton,
 * rescheduling itself with postDelayed while captchaCountdown stays positive.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;

class SubmitOrderCountdownRunnable implements Runnable {

	final SubmitOrderActivity activity;
	
	SubmitOrderCountdownRunnable(SubmitOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// A countdown already at 0 makes the run do nothing, which ends the chain.
		if (this.activity.captchaCountdown > 0) {
			this.activity.captchaCountdown--;
			this.activity.logoutCaptchaButton.setBackgroundResource(R.drawable.fillet_btn_gray999_8px);
			this.activity.logoutCaptchaButton.setText(this.activity.getString(R.string.register_already_sent)
			        + "(" + this.activity.captchaCountdown + ")");
			this.activity.logoutCaptchaButton.setClickable(false);
			
			// When the count reaches 0, the gray "(0)" label is replaced in the same run by the
			// red get-captcha state, so "(0)" is never drawn. Starting at 61, the labels shown run
			// from 60 down to 1.
			if(this.activity.captchaCountdown <= 0) {
				this.activity.logoutCaptchaButton.setBackgroundResource(R.drawable.fillet_btn_red_8px);
				this.activity.logoutCaptchaButton.setText(this.activity.getString(R.string.register_get_captcha));
				this.activity.logoutCaptchaButton.setClickable(true);
			}
			
			if(this.activity.captchaCountdown > 0) {
				this.activity.logoutCaptchaButton.postDelayed(this, 1000);
			}
		}
	}
	
}
