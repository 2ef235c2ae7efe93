/*
 * Click listener tied to one image position. It removes that image from the activity's selected
 * list and refreshes the image adapter.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ImageRemoveListener implements View.OnClickListener {
    final WritePostActivity.PostImageAdapter adapter;
    final int position;

    ImageRemoveListener(WritePostActivity.PostImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bounds check skips removal when the list has shrunk to or below the stored position.
        // The adapter is refreshed in either case.
        if (position < adapter.activity.selectedImages.size()) {
            adapter.activity.selectedImages.remove(position);
        }
        adapter.activity.imageAdapter.notifyDataSetChanged();
    }
}
