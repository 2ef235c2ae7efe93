/*
 * Click handler that forwards every click on its view to the circle activity's onRightClick
 * method.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CircleTitleClickListener implements View.OnClickListener{

	final CircleActivity activity;
	
	CircleTitleClickListener(CircleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onRightClick();
	}

}
