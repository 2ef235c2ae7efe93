/*
 * Closes the about screen by finishing its activity whenever the attached view is clicked.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class AboutBackListener implements View.OnClickListener{

	final AboutActivity activity;
	
	AboutBackListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
