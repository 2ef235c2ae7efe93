/*
 * Click listener that reaches WritePostActivity through the image adapter and calls showPickDialog
 * to start choosing an image.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

class ImageAddListener implements View.OnClickListener {
    final WritePostActivity.PostImageAdapter adapter;

    ImageAddListener(WritePostActivity.PostImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showPickDialog();
    }
}
