/*
 * Shows one image enlarged, loading it through SeeLargeImageTask. onCreate reads the imageUrl
 * extra and records the display width and height in package-visible fields before starting the
 * task. bitmap is released in onDestroy.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;

/**
 * 查看大图的界面
 */
public class SeeLargeImageActivity extends BaseActivity {

	private final String logTag = "SeeLargeImageActivity";
	ImageView imageView;
	private Context activityContext;
	String imageUrl;
	int screenWidth;
	int screenHeight;

	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_large_image);
		activityContext = this;

		imageUrl = this.getIntent().getStringExtra("imageUrl");

		imageView = (ImageView) findViewById(R.id.seeLargeImage);

		WindowManager wm = this.getWindowManager();
		// Width and height are read once here, before loadImage, so the values are already set
		// when the task starts.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		loadImage();
	}

	private void loadImage() {
		SeeLargeImageTask seeLargeImageTask = new SeeLargeImageTask(this);

		seeLargeImageTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(logTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycling frees the bitmap's pixel memory, and clearing the field keeps the recycled
		// bitmap from being used again. System.gc then requests a collection.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		System.gc();
	}
}
