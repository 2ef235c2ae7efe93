/*
 * Shows the user's point balance and its money value, loading it again on every resume. loadData
 * shows the loading panel and starts MyPointsRequestRunnable on a new thread. The JSON reply goes
 * to handlePointsResponse, which must run on the main thread and leaves either the content panel
 * or the no-network panel visible. point, pointMoneyRate and descriptionUrl are overwritten by
 * each OK reply, and showPoints then turns them into text.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.g;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class MyPointsActivity extends BaseActivity {

	Context context;
	LinearLayout pointsContentBack, noNetBack, loadingBack;

	private TextView currentPointsText, conversionRuleText, explainText;
	private Button usePointsButton;
	private ImageView noNetImage, loadingImage;

	private final String tag = "MyPointsActivity";

	/**
	 * These hold their defaults until the first OK reply. A zero rate from the server makes point
	 * / pointMoneyRate in showPoints throw ArithmeticException, which handlePointsResponse catches
	 * and turns into the no-network panel.
	 */
	private int point = 0;
	private int pointMoneyRate = 1;

	/**
	 * Package-private. It is set from description_url in each OK reply and stays empty before
	 * that.
	 */
	String descriptionUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_points);
		context = this;

		initTitleBar();
		initNetViews();
		initViews();
	}

	/**
	 * Any failure here, such as a missing view or an error reading the raw back_button image, is
	 * printed and skips the remaining steps, so the back button can be left without its close
	 * listener.
	 */
	private void initTitleBar() {
		try {
			ImageButton leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			ImageButton rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
			ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
			TextView titleText = (TextView) findViewById(R.id.title_title);

			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);

			titleText.setText(getString(R.string.points_title));
			// The stream is closed straight after decoding, because the decoded bitmap no longer
			// needs it.
			InputStream imageStream = getResources().openRawResource(R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(imageStream));
			imageStream.close();

			leftButton.setOnClickListener(new MyPointsCloseListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Both overlay panels start hidden. loadData, first called from onResume, shows the loading
	 * one.
	 */
	private void initNetViews() {
		try {
			noNetBack = (LinearLayout) findViewById(R.id.noNetBack);
			loadingBack = (LinearLayout) findViewById(R.id.loadingBack);
			noNetImage = (ImageView) findViewById(R.id.noNetImage);
			loadingImage = (ImageView) findViewById(R.id.loadingImage);

			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
			AppUtils.displayDrawableImage(loadingImage, R.drawable.loading_image, false);
			noNetBack.setVisibility(View.GONE);
			loadingBack.setVisibility(View.GONE);

			noNetImage.setOnClickListener(new MyPointsRefreshListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Repeats the whole load: the panels reset to loading and a new request thread starts, so
	 * repeated calls can leave several requests running at once.
	 */
	final void retry() {
		loadData();
	}

	private void initViews() {
		currentPointsText = (TextView) findViewById(R.id.pointsCurrentPoints);
		conversionRuleText = (TextView) findViewById(R.id.pointsConversionRule);
		explainText = (TextView) findViewById(R.id.pointsPointsExplain);
		usePointsButton = (Button) findViewById(R.id.pointsUsePoints);
		pointsContentBack = (LinearLayout) findViewById(R.id.pointsMyPointsContentBack);

		usePointsButton.setOnClickListener(new MyPointsOrderClickListener(this));
	}

	/**
	 * The content panel is hidden while the request runs, so only the loading panel shows until a
	 * reply is handled.
	 */
	private void loadData() {
		loadingBack.setVisibility(View.VISIBLE);
		noNetBack.setVisibility(View.GONE);
		pointsContentBack.setVisibility(View.GONE);

		new Thread(new MyPointsRequestRunnable(this)).start();
	}


	/**
	 * This touches views, so it must run on the main thread. If the JSON cannot be parsed, the
	 * exception is printed and the no-network panel is shown so the user can retry. On success the
	 * content panel is shown before the data fields are read.
	 */
	final void handlePointsResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("result");

			// Any status other than OK_STATUS needs errcode and errmsg. If either is missing,
			// getInt or getString throws, and the catch shows the no-network panel without calling
			// showErrorByCode.
			if (status.equals(AppConstants.OK_STATUS)) {
				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.GONE);
				pointsContentBack.setVisibility(View.VISIBLE);
				JSONObject data = json.getJSONObject("data");
				point = data.getInt("point");
				pointMoneyRate = data.getInt("point_money_rate");
				descriptionUrl = data.getString("description_url");

				showPoints();
			} else {
				loadingBack.setVisibility(View.GONE);
				noNetBack.setVisibility(View.VISIBLE);
				pointsContentBack.setVisibility(View.GONE);
				int errCode = json.getInt("errcode");
				String errMsg = json.getString("errmsg");
				AppUtils.showErrorByCode(context, errCode, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadingBack.setVisibility(View.GONE);
			pointsContentBack.setVisibility(View.GONE);
			noNetBack.setVisibility(View.VISIBLE);
		}

	}

	private void showPoints() {
		currentPointsText.setText(point + getString(R.string.unit_point));
		// Integer division truncates: 250 points at a rate of 100 give 2, and 99 points give 0.
		int money = point / pointMoneyRate;
		String text = getString(R.string.points_conversion_text_1) + pointMoneyRate + getString(R.string.points_conversion_text_2) + money + getString(R.string.unit_money);
		conversionRuleText.setText(text);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.title_bar_back));
		String value =  getString(R.string.points_conversion_text_2);
		// The coloured span starts right after the first occurrence of the second fixed phrase,
		// that is at the money figure, and stops one character before the end of text. With a
		// one-character unit, only the money digits are coloured.
		int start = text.indexOf(value);
		int end = start + value.length();
		style.setSpan(foregroundColorSpan, end, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		conversionRuleText.setText(style);

		// The explanation text only gets a listener here, after an OK reply has been shown.
		explainText.setOnClickListener(new MyPointsExplainClickListener(this));
	}

	/**
	 * Built with a reference to this activity during field initialisation, before onCreate runs.
	 */
	Handler pointsHandler = new MyPointsHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		g.b(this);
		g.a(tag);

		// onCreate never calls loadData, so this is both the first load and the refresh after
		// returning from another screen.
		loadData();
	}


	@Override
	public void onPause() {
		super.onPause();
		g.a(this);
		g.b(tag);
	}

	/**
	 * Package-private, so other classes in this package can show a short toast through the
	 * activity's context.
	 */
	final void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
