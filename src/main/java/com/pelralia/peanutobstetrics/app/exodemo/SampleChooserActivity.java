package com.pelralia.peanutobstetrics.app.exodemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands a lesson's video on to PlayerActivity: the video_url extra becomes the intent data that
 * PlayerActivity plays, and the lesson's other extras go along unchanged. This screen then closes.
 */
public class SampleChooserActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Intent playerIntent = new Intent(this, PlayerActivity.class);
		playerIntent.putExtras(intent);
		playerIntent.setData(Uri.parse(intent.getStringExtra("video_url")));
		startActivity(playerIntent);
		finish();
	}
}
