/*
 * Runs one tick of the resend countdown and reposts itself every 1000 ms through
 * activity.countdownHandler while seconds remain. Each tick decrements activity.countdown and
 * shows the seconds left on a gray, unclickable resend button. When the count reaches zero it
 * switches the button back to red, resend text and clickable.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.R;

class CaptchaCountdownRunnable implements Runnable {
    final RegisterCaptchaActivity activity;

    CaptchaCountdownRunnable(RegisterCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When countdown is already zero or negative the tick does nothing and does not repost, so
        // a stray extra post cannot drive the count below zero.
        if (activity.countdown > 0) {
            activity.countdown -= 1;
            activity.resendButton
                    .setBackgroundResource(R.drawable.fillet_btn_gray999_8px);
            activity.resendButton.setText(activity
                    .getString(R.string.register_captcha_already_sent)
                    + "(" + activity.countdown + "s)");
            activity.resendButton.setClickable(false);
            // Example: a tick that starts at 1 drops the count to 0, so the gray state set above
            // is replaced at once and no further post is made.
            if (activity.countdown <= 0) {
                activity.resendButton
                        .setBackgroundResource(R.drawable.fillet_btn_red_8px);
                activity.resendButton
                        .setText(activity
                                .getString(R.string.register_captcha_resend));
                activity.resendButton.setClickable(true);
            }
            if (activity.countdown > 0) {
                activity.countdownHandler.postDelayed(this, 1000);
            }
        }
    }
}
