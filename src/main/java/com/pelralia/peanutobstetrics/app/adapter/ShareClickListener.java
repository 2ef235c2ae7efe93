/*
 * Holds the values for one lesson-set row and, when clicked, passes them to
 * LessonCategoryAdapter.shareVideo, which builds and starts the share.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final LessonCategoryAdapter adapter;
	final String title;
	final String description;
	final int videoId;
	final String thumbnail;

	ShareClickListener(LessonCategoryAdapter param, String paramTitle, String paramDescription,
					   int paramVideoID, String paramThumbnail) {
		this.adapter = param;
		this.title = paramTitle;
		this.description = paramDescription;
		this.videoId = paramVideoID;
		this.thumbnail = paramThumbnail;
	}

	@Override
	public void onClick(View v) {
		// The values are fixed when getView builds the listener, so a click shares the row as it
		// was at that point.
		adapter.shareVideo(title, description, videoId, thumbnail);
	}
}
