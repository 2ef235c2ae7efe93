/*
 * Shows the about screen: a title bar with only the back button and title visible, the launcher
 * icon, and the installed version name after a label. onCreate builds the title bar first, then
 * the content. Each step catches and prints its own exceptions, so a failure leaves that part as
 * far as it got and the rest still loads.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.io.InputStream;

/**
 * About screen: the app icon and name, the installed version and the about texts. Opened from
 * SettingAndHelpActivity.
 */
public class AboutActivity extends BaseActivity {

	ImageButton leftButton, rightButton, previousButton, nextButton;
	TextView titleText;

	private ImageView aboutUsImage;
	private TextView aboutUsVersion;

	/**
	 * The page name passed, along with this activity, to the calls in onResume and onPause.
	 */
	private final String tag = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		try {
			leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);

			// Only the back button and the title stay visible; the other three buttons keep their
			// space but are hidden.
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.about_us_title));

			// The back icon is a raw resource decoded into a bitmap; the stream is closed once
			// decoding returns.
			InputStream is = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();

			leftButton.setOnClickListener(new AboutBackListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initContentViews() {
		try {
			aboutUsImage = (ImageView) findViewById(R.id.aboutUsImage);
			aboutUsVersion = (TextView) findViewById(R.id.aboutUsVersion);

			AppUtils.displayDrawableImage(aboutUsImage, R.drawable.ic_launcher, false);
			// The version shown is the installed package's versionName.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// String joining turns a null versionName into "null" after the label.
			aboutUsVersion.setText(getString(R.string.about_us_version) + " " + versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These mirror the onResume pair: the activity call first, then the one with tag.
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}
}
