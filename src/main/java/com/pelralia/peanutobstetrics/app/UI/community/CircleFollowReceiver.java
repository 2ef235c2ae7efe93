/*
 * Broadcast receiver that marks one entry of CircleCategoryFragment's categoryList as added,
 * picked by the "position" int extra, and refreshes the adapter when one exists.
 */
package com.pelralia.peanutobstetrics.app.UI.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CircleFollowReceiver extends BroadcastReceiver {
    final CircleCategoryFragment categoryFragment;

    CircleFollowReceiver(CircleCategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A missing extra gives -1, which the bounds check rejects, as it does any index at or
            // past the list size; for a list of 3, only positions 0 to 2 are applied.
            int position = intent.getIntExtra("position", -1);
            if (categoryFragment.categoryList.size() > position && position >= 0) {
                categoryFragment.categoryList.get(position).setAdded(true);
                if (categoryFragment.adapter != null) {
                    categoryFragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
