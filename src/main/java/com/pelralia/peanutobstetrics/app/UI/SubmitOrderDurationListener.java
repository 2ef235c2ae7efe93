/*
 * Adapts PointsDialog's selection callback to SubmitOrderActivity, passing the chosen position
 * unchanged to selectPoints.
 */
package com.pelralia.peanutobstetrics.app.UI;

import com.pelralia.peanutobstetrics.app.UI.birthdialog.PointsDialog;

class SubmitOrderDurationListener implements PointsDialog.OnPointsSelectedListener {

	final SubmitOrderActivity activity;

	SubmitOrderDurationListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPointsSelected(int position) {

		activity.selectPoints(position);

	}

	

}
