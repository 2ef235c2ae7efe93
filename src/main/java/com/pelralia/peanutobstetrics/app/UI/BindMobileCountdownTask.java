/*
 * Counts down once per second on the bind-mobile captcha button. While time remains, the button
 * stays grey and cannot be clicked; at zero it is restored. The activity's countdownSeconds field
 * is the shared state, and the task reposts itself through countdownHandler until the count runs
 * out.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;

class BindMobileCountdownTask implements Runnable {
    final BindMobileActivity activity;
    
    BindMobileCountdownTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops a duplicate or late post from running after the count is already spent.
        if (activity.countdownSeconds <= 0) {
            return;
        }
        activity.countdownSeconds--;
        activity.getCaptchaButton.setText(activity.getString(R.string.register_already_sent) + "(" + activity.countdownSeconds + ")");
        activity.getCaptchaButton.setBackgroundResource(R.drawable.fillet_btn_gray999_8px);
        activity.getCaptchaButton.setClickable(false);
        // Example: at 1, the decrement gives 0, so the button gets its get-captcha text back and
        // no further tick is posted.
        if (activity.countdownSeconds <= 0) {
            activity.getCaptchaButton.setText(activity.getString(R.string.register_get_captcha));
            activity.getCaptchaButton.setBackgroundResource(R.drawable.fillet_btn_red_8px);
            activity.getCaptchaButton.setClickable(true);
        }
        if (activity.countdownSeconds > 0) {
            activity.countdownHandler.postDelayed(this, 1000L);
        }
    }
}
