/*
 * Opens SeeLargeImageActivity for the tapped image, passing its URL as the "imageUrl" extra.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final PostDetailActivity activity;

    ImageItemClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity.context, SeeLargeImageActivity.class);
        // The tapped position is used directly as an index into getLargeImageUrlList, so the
        // adapter must list images in that same order.
        intent.putExtra("imageUrl", activity.post.getLargeImageUrlList()
                .get(position));
        activity.startActivity(intent);
    }
}
