/*
 * Click handler for a row's join button. It passes the circle id and row position to the adapter's
 * joinCircle, and the position later travels in the success broadcast.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.CircleItem;

class CircleJoinClickListener implements View.OnClickListener {
    final CircleListAdapter adapter;
    final CircleItem circle;
    final int position;

    CircleJoinClickListener(CircleListAdapter adapter, CircleItem circle, int position) {
        this.adapter = adapter;
        this.circle = circle;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.joinCircle(circle.getId(), position);
    }
}
