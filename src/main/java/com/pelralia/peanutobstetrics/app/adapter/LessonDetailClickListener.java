/*
 * Handles a click on a lesson video row. It reports the video id through an analytics call, then
 * chooses a target activity from the video type. For M3U8 videos, the choice also depends on the
 * API level and the device brand, and the URL is passed through the adapter's signUrl. Every other
 * row field is then attached as an intent extra, and the activity starts only if a type matched.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pelralia.peanutobstetrics.app.CCVideo.Play.MediaPlayActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonDetailCannotPlayVideoActivity;
import com.pelralia.peanutobstetrics.app.exodemo.SampleChooserActivity;

import java.util.ArrayList;
import java.util.HashMap;

class LessonDetailClickListener implements View.OnClickListener {
	final LessonDetailAdapter adapter;
	final int videoId;
	final String videoType;
	final String videoUrl;
	final boolean needSig;
	final String videoTitle;
	/**
	 * This raw list holds maps whose "title" and "content" entries are copied into two parallel
	 * lists on click.
	 */
	final ArrayList details;
	final int useful;
	final int unuseful;
	final boolean hasSlides;
	final String slidesUrl;
	final String desc;
	final String thumbnail;
	final String screenshot;

	LessonDetailClickListener(LessonDetailAdapter adapter, int videoId,
			String videoType, String videoUrl, boolean needSig,
			String videoTitle, ArrayList details, int useful,
			int unuseful, boolean hasSlides, String slidesUrl,
			String desc, String thumbnail, String screenshot) {
		this.adapter = adapter;
		this.videoId = videoId;
		this.videoType = videoType;
		this.videoUrl = videoUrl;
		this.needSig = needSig;
		this.videoTitle = videoTitle;
		this.details = details;
		this.useful = useful;
		this.unuseful = unuseful;
		this.hasSlides = hasSlides;
		this.slidesUrl = slidesUrl;
		this.desc = desc;
		this.thumbnail = thumbnail;
		this.screenshot = screenshot;
	}

	@Override
	public void onClick(View v) {
		HashMap eventMap = new HashMap();
		eventMap.put("VideoId", "" + this.videoId);
		// The event is sent before the type is checked, so it fires even when no activity ends up
		// starting.
		com.umeng.a.g.a(this.adapter.context, "ClickeveryVideo", eventMap);
		Intent intent = new Intent();
		String playerName = "";
		// For "URL" the link goes to the cannot-play activity under a fixed player name. For
		// "CCVIDEO" the URL value is passed as a video id.
		if (this.videoType.equals("URL")) {
			intent.setClass(adapter.context,
					LessonDetailCannotPlayVideoActivity.class);
			intent.putExtra("lesson_video_url", this.videoUrl);
			playerName = "youku";
			intent.putExtra("videoType", playerName);
		} else if (this.videoType.equals("CCVIDEO")) {
			intent.setClass(adapter.context, MediaPlayActivity.class);
			intent.putExtra("videoId", this.videoUrl);
		} else if (this.videoType.equals("M3U8")) {
			int version = Build.VERSION.SDK_INT;
			int isMeizu = 0;
			String brand = Build.BRAND;
			if (brand.equals("Meizu") || brand.equals("meizu"))
				isMeizu = 1;
			// Signing happens before the branch, so both players receive the same signed URL.
			String url = adapter.signUrl(this.videoUrl, this.needSig);
			// Meizu devices and API levels below 16 fall back to the other player
			if(version>=16 && isMeizu==0){
				intent.setClass(adapter.context,
						SampleChooserActivity.class);
				intent.putExtra("video_url", url);
			}else{
				intent.setClass(adapter.context,
						LessonDetailCannotPlayVideoActivity.class);
				intent.putExtra("path", url);
				intent.putExtra("name", this.videoTitle);
				playerName = "vitamio";
				intent.putExtra("videoType", playerName);
			}
		}
		// Index i in both lists comes from the same detail. For example, two details give two
		// titles and two contents in matching order.
		ArrayList detailTitles = new ArrayList();
		ArrayList detailContents = new ArrayList();
		for (int i = 0; i < this.details.size(); i++) {
			HashMap detail = (HashMap) this.details.get(i);
			detailTitles.add(detail.get("title"));
			detailContents.add(detail.get("content"));
		}
		intent.putExtra("vd_id", this.videoId);
		intent.putExtra("vd_details_title", detailTitles);
		intent.putExtra("vd_details_content", detailContents);
		intent.putExtra("vd_useful", this.useful);
		intent.putExtra("vd_unuseful", this.unuseful);
		intent.putExtra("vd_has_slides", this.hasSlides);
		intent.putExtra("vd_slides_url", this.slidesUrl);

		intent.putExtra("videoTitle", this.videoTitle);
		intent.putExtra("vd_desc", this.desc);
		intent.putExtra("vd_thumbnail", this.thumbnail);
		intent.putExtra("vd_screenshot", this.screenshot);

		// If the type matched no branch, no class was set, so nothing starts even though the
		// extras were filled.
		if (intent.getComponent() == null)
			return;
		this.adapter.context.startActivity(intent);
	}
}
