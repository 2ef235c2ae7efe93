/*
 * Click handler for a circle row. It passes the bound circle's id, name, description, image URL
 * and joined flag to the adapter's openPostList, which opens the post list screen.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

import com.pelralia.peanutobstetrics.app.model.CircleItem;

class CircleItemClickListener implements View.OnClickListener {
    final CircleListAdapter adapter;
    final CircleItem circle;

    CircleItemClickListener(CircleListAdapter adapter, CircleItem circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        adapter.openPostList(circle.getId(), circle.getName(), circle.getDescription(), circle.getImageUrl(), circle.hasJoined());
    }
}
