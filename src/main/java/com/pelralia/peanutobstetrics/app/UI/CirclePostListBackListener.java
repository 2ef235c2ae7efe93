/*
 * Click handler that finishes the circle post list activity it was built with, closing that screen
 * on any tap.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CirclePostListBackListener implements View.OnClickListener{

	final CirclePostListActivity activity;
	
	CirclePostListBackListener(CirclePostListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
