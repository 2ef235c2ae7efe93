/*
 * PersonalItemAdapter binds this to the favourites row; a tap starts FavouriteActivity through the
 * adapter's context and passes no extras.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.FavouriteActivity;

class FavouriteClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	FavouriteClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,FavouriteActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
