/*
 * Opens PointsExplainActivity on click with the activity's descriptionUrl as the path extra; the
 * field is read at click time, so a value set after construction is used.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;

class MyPointsExplainClickListener implements View.OnClickListener {

    final MyPointsActivity activity;

    MyPointsExplainClickListener(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PointsExplainActivity.class);
        intent.putExtra("path", activity.descriptionUrl);
        activity.startActivity(intent);
    }
}
