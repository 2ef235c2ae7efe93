package com.pelralia.peanutobstetrics.app.UI;

import android.view.animation.Animation;

/**
 * When the splash animation ends, marks the splash as done and asks timerHandler to open
 * MainActivity.
 */
class WelcomeAnimationListener implements Animation.AnimationListener {
	final WelcomeActivity activity;

	WelcomeAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isStarted = true;
		activity.timerHandler.sendEmptyMessage(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
