/*
 * Ticks the captcha button's cooldown on FindSecretActivity once a second. It reads and decrements
 * the activity's countdownSeconds, updates the button's label, background and clickability, and
 * reposts itself through countdownHandler until the count reaches zero.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;

class CaptchaCountdownTask implements Runnable {
    final FindSecretActivity activity;

    CaptchaCountdownTask(FindSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the count is already at zero or below, the run does nothing and the chain ends.
        if (activity.countdownSeconds > 0) {
            activity.countdownSeconds--;
            activity.captchaButton.setText(activity.getString(R.string.register_already_sent) + "(" + activity.countdownSeconds + ")");
            activity.captchaButton.setBackgroundResource(R.drawable.fillet_btn_gray999_8px);
            activity.captchaButton.setClickable(false);
            // For example, a count of 1 becomes 0 here, so the label, red background and
            // clickability are restored and no further run is posted.
            if (activity.countdownSeconds <= 0) {
                activity.captchaButton.setText(activity.getString(R.string.register_get_captcha));
                activity.captchaButton.setBackgroundResource(R.drawable.fillet_btn_red_8px);
                activity.captchaButton.setClickable(true);
            }
            if (activity.countdownSeconds > 0) {
                activity.countdownHandler.postDelayed(this, 1000);
            }
        }
    }
}
