/*
 * Click handler that forwards every click on its view to onWriteButtonClick of the circle post
 * list activity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class CirclePostListRefreshListener implements View.OnClickListener{

	final CirclePostListActivity activity;
	
	CirclePostListRefreshListener(CirclePostListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onWriteButtonClick();
	}

}
