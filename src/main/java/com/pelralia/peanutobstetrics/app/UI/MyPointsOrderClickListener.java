/*
 * Opens SubmitOrderActivity on click with redial set to false and cstid set to an empty string,
 * the same fixed extras on every click.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class MyPointsOrderClickListener implements View.OnClickListener {

    final MyPointsActivity activity;

    MyPointsOrderClickListener(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SubmitOrderActivity.class);
        intent.putExtra("redial", false);
        intent.putExtra("cstid", "");
        activity.startActivity(intent);
    }
}
