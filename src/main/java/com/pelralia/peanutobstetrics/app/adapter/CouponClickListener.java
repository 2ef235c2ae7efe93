/*
 * PersonalItemAdapter binds this to the discount row; a tap starts CouponActivity with the
 * adapter's context and adds no extras to the intent.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.UI.CouponActivity;

class CouponClickListener implements View.OnClickListener {
	
	final PersonalItemAdapter adapter;
	
	CouponClickListener(PersonalItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View currView) {
		Intent intent = new Intent(adapter.context,CouponActivity.class);
		adapter.context.startActivity(intent);
	}
	
}
