package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.pelralia.peanutobstetrics.app.CCVideo.Play.MediaPlayActivity;
import com.pelralia.peanutobstetrics.app.UI.LessonDetailCannotPlayVideoActivity;
import com.pelralia.peanutobstetrics.app.exodemo.SampleChooserActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps all the lesson fields from bind time. A click records the video id and then starts the
 * player activity with those fields as extras.
 */
class LessonDetailClickListener implements View.OnClickListener {
	final LessonDetailAdapter adapter;
	final int videoId;
	final String videoType;
	final String videoUrl;
	final boolean needSig;
	final String videoTitle;
	final ArrayList details;
	final int useful;
	final int unuseful;
	final boolean hasSlides;
	final String slidesUrl;
	final String desc;
	final String thumbnail;
	final String screenshot;

	LessonDetailClickListener(LessonDetailAdapter param, int paramInt1,
			String paramString1, String paramString2, boolean paramBoolean,
			String paramString3, ArrayList paramList, int paramInt2,
			int paramInt3, boolean paramBoolean2, String paramString4,
			String paramString5, String paramString6, String paramString7) {
		this.adapter = param;
		this.videoId = paramInt1;
		this.videoType = paramString1;
		this.videoUrl = paramString2;
		this.needSig = paramBoolean;
		this.videoTitle = paramString3;
		this.details = paramList;
		this.useful = paramInt2;
		this.unuseful = paramInt3;
		this.hasSlides = paramBoolean2;
		this.slidesUrl = paramString4;
		this.desc = paramString5;
		this.thumbnail = paramString6;
		this.screenshot = paramString7;
	}

	@Override
	public void onClick(View v) {
		HashMap localHashMap = new HashMap();
		// The id is sent as a string under "VideoId".
		localHashMap.put("VideoId", "" + this.videoId);
		com.umeng.a.g.a(this.adapter.context, "ClickeveryVideo", localHashMap);
		Intent localIntent = new Intent();
		String str = "";
		// "URL" and "CCVIDEO" values are passed through as they are. Only "M3U8" goes through
		// signUrl. Any other type sets no target class on the intent.
		if (this.videoType.equals("URL")) {
			localIntent.setClass(adapter.context,
					LessonDetailCannotPlayVideoActivity.class);
			localIntent.putExtra("lesson_video_url", this.videoUrl);
			str = "youku";
			localIntent.putExtra("videoType", str);
		} else if (this.videoType.equals("CCVIDEO")) {
			localIntent.setClass(adapter.context, MediaPlayActivity.class);
			localIntent.putExtra("videoId", this.videoUrl);
		} else if (this.videoType.equals("M3U8")) {
			int version = Build.VERSION.SDK_INT;
			int isMeizu = 0;
			String brand = Build.BRAND;
			// Only these two spellings match, so "MEIZU" counts as another brand.
			if (brand.equals("Meizu") || brand.equals("meizu"))
				isMeizu = 1;
			String url = adapter.signUrl(this.videoUrl, this.needSig);
			// Meizu devices and API levels below 16 fall back to the other player
			if(version>=16 && isMeizu==0){
				localIntent.setClass(adapter.context,
						SampleChooserActivity.class);
				localIntent.putExtra("video_url", url);
			}else{
				localIntent.setClass(adapter.context,
						LessonDetailCannotPlayVideoActivity.class);
				localIntent.putExtra("path", url);
				localIntent.putExtra("name", this.videoTitle);
				str = "vitamio";
				localIntent.putExtra("videoType", str);
			}
		}
		// Splits the details into parallel title and content lists by index, so the receiver pairs
		// them by position. details must not be null.
		ArrayList localArrayList1 = new ArrayList();
		ArrayList localArrayList2 = new ArrayList();
		for (int i = 0; i < this.details.size(); i++) {
			HashMap localHashMap2 = (HashMap) this.details.get(i);
			localArrayList1.add(localHashMap2.get("title"));
			localArrayList2.add(localHashMap2.get("content"));
		}
		// These extras are set for every video type.
		localIntent.putExtra("vd_id", this.videoId);
		localIntent.putExtra("vd_details_title", localArrayList1);
		localIntent.putExtra("vd_details_content", localArrayList2);
		localIntent.putExtra("vd_useful", this.useful);
		localIntent.putExtra("vd_unuseful", this.unuseful);
		localIntent.putExtra("vd_has_slides", this.hasSlides);
		localIntent.putExtra("vd_slides_url", this.slidesUrl);

		localIntent.putExtra("videoTitle", this.videoTitle);
		localIntent.putExtra("vd_desc", this.desc);
		localIntent.putExtra("vd_thumbnail", this.thumbnail);
		localIntent.putExtra("vd_screenshot", this.screenshot);

		if (localIntent.getComponent() == null)
			return;
		this.adapter.context.startActivity(localIntent);
	}
}
