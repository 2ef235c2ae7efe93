/*
 * Collects a rating for one order: a three-way satisfaction choice, three star ratings and free
 * text. The rating is sent on a background thread, and the server's JSON reply is handled on
 * return. onCreate decides whether to show a support phone line and reads the order id and entry
 * screen from the intent. It then builds the title bar and views, whose click, rating and editor
 * listeners are each built with this activity. The activity exposes package-level final methods
 * for picking a level, setting scores and submitting. handleSubmitResult marks the order as rated
 * and closes the screen when the reply reports success.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.config.AppSession;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *  订单评价界面
 *
 */
public class EvaluateActivity extends BaseActivity {

	Context context;
	ImageButton titleLeftButton;
	ImageButton titleRightButton;
	ImageButton titlePreviousButton;
	ImageButton titleNextButton;
	TextView titleText;

	private EditText commentEdit;
	private Button firstLevelButton;
	private Button secondLevelButton;
	private Button thirdLevelButton;
	private Button submitButton;
	private RatingBar attitudeStar;
	private RatingBar solutionStar;
	private RatingBar speedStar;
	private TextView customerServiceText;
	private LinearLayout starTextBack;
	private LinearLayout starImageBack;

	/**
	 * Left margins in pixels for the star label column and the star bar column. calculateMargins
	 * sets them in onCreate before initViews turns them into layout params.
	 */
	private int textMargin;
	private int imageMargin;

	String orderId;
	/**
	 * Built in the constructor with this activity, so it already exists before onCreate runs.
	 */
	Handler submitHandler;

	/** 订满意度的等级：0满意，1一般，2不满意 */
	int satisfactionLevel = -1;
	/** 服务态度评星 */
	int attitudeScore = 0;
	/** 问题解决评星 */
	int solutionScore = 0;
	/** 响应速度评星 */
	int speedScore = 0;
	/** 用户评价 */
	private String commentText = "";
	/** 是否显示客服信息 */
	private boolean hasCustomerService = false;
	/** 客服联系方式 */
	private String customerServiceContact = "";
	private final String tag = "EvaluateActivity";
	/** 判断从哪个界面进入 */
	private String fromWhere = "";

	public EvaluateActivity() {
		submitHandler = new EvaluateResultHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		context = this;
		// Margins must be computed before initViews builds layout params from them.
		calculateMargins();
		MyApplication myApp = (MyApplication) getApplication();
		// A support contact is shown only when server waiting is on, the service status is not "0"
		// and the phone string is non-empty. Every other path leaves hasCustomerService false.
		if (myApp.isUseServerWait()) {
			AppSession appSession = myApp.getConsultConfig();
			if (appSession.getServiceInfo().getServiceStatus().equals("0")) {
				hasCustomerService = false;
			} else {
				customerServiceContact = appSession.getServiceInfo().getServicePhone();
				if (customerServiceContact == null || customerServiceContact.equals(""))
					hasCustomerService = false;
				else
					hasCustomerService = true;
			}
		} else {
			hasCustomerService = false;
		}
		Intent intent1 = getIntent();
		// Either extra may be absent. fromWhere is only used through "completeConsult".equals,
		// which accepts null and then takes the record-page branch.
		orderId = intent1.getStringExtra("orderId");
		fromWhere = intent1.getStringExtra("fromWhere");
		// initViews reads hasCustomerService and customerServiceContact, so both must be settled
		// above first.
		initTitleBar();
		initViews();
	}

	/**
	 * Splits the width left after a 240dp block into quarters. textMargin is one quarter and
	 * imageMargin is two quarters plus 80dp. At density 2 on a 720px screen: blank = 720 - 480 =
	 * 240, textMargin = 60, imageMargin = 120 + 160 = 280. A screen narrower than 240dp yields
	 * negative margins.
	 */
	private void calculateMargins() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int blankWidth = dpToPx(240);
		blankWidth = screenWidth - blankWidth;
		textMargin = blankWidth / 4;
		imageMargin = textMargin * 2 + dpToPx(80);
	}

	/**
	 * Adds 0.5 before truncating, so positive values round to the nearest pixel. For example, 55dp
	 * at density 1.5 is 82.5 + 0.5 = 83px.
	 */
	public int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	private void initTitleBar() {
		// Any exception is printed and the remaining steps are skipped, including attaching the
		// back click listener.
		try {
			titleLeftButton = (ImageButton) findViewById(R.id.title_btn_left);
			titleRightButton = (ImageButton) findViewById(R.id.title_btn_right);
			titlePreviousButton = (ImageButton) findViewById(R.id.title_previous);
			titleNextButton = (ImageButton) findViewById(R.id.title_next);
			titleText = (TextView) findViewById(R.id.title_title);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleRightButton.setVisibility(View.INVISIBLE);
			titlePreviousButton.setVisibility(View.INVISIBLE);
			titleNextButton.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.evaluate_title));
			// The raw image stream is decoded completely before it is closed.
			InputStream is1 = getResources().openRawResource(R.raw.back_button);
			titleLeftButton.setImageBitmap(BitmapFactory.decodeStream(is1));
			is1.close();

			titleLeftButton.setOnClickListener(new EvaluateSubmitClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		commentEdit = (EditText) findViewById(R.id.evaluateEvaluateEditText);
		firstLevelButton = (Button) findViewById(R.id.evaluateFirstLevel);
		secondLevelButton = (Button) findViewById(R.id.evaluateSecondLevel);
		thirdLevelButton = (Button) findViewById(R.id.evaluateThirdLevel);
		submitButton = (Button) findViewById(R.id.evaluateSubmitButton);
		attitudeStar = (RatingBar) findViewById(R.id.evaluateAttitudeStar);
		solutionStar = (RatingBar) findViewById(R.id.evaluateSolutionStar);
		speedStar = (RatingBar) findViewById(R.id.evaluateSpeedStar);
		customerServiceText = (TextView) findViewById(R.id.evaluateCustomerServiceText);
		starTextBack = (LinearLayout) findViewById(R.id.evaluateStarTextBack);
		starImageBack = (LinearLayout) findViewById(R.id.evaluateStarImageBack);

		// Both columns sit 55dp below the top, offset horizontally by the margins from
		// calculateMargins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(textMargin, dpToPx(55), 0, 0);
		starTextBack.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(imageMargin, dpToPx(55), 0, 0);
		starImageBack.setLayoutParams(params2);
		commentEdit.setOnEditorActionListener(new EvaluateEditorActionListener(this));

		firstLevelButton.setOnClickListener(new EvaluateFirstClickListener(this));
		secondLevelButton.setOnClickListener(new EvaluateSecondClickListener(this));
		thirdLevelButton.setOnClickListener(new EvaluateThirdClickListener(this));
		submitButton.setOnClickListener(new EvaluateFourthClickListener(this));
		attitudeStar.setOnRatingBarChangeListener(new EvaluateFirstRatingListener(this));
		solutionStar.setOnRatingBarChangeListener(new EvaluateSecondRatingListener(this));
		speedStar.setOnRatingBarChangeListener(new EvaluateThirdRatingListener(this));

		if (hasCustomerService) {
			customerServiceText.setVisibility(View.VISIBLE);
			customerServiceText.setText(getString(R.string.evaluate_customer_service_text) + customerServiceContact);
		} else {
			customerServiceText.setVisibility(View.GONE);
		}

		// Starts with the first level chosen, so satisfactionLevel is already 0 rather than -1 by
		// the time the user can submit.
		selectSatisfied();
	}

	/** 满意 */
	final void selectSatisfied() {
		// Each level method paints the chosen button white on the red fill and the other two gray
		// on the hollow outline, then records the level. The choice stays exclusive because every
		// method resets all three buttons.
		firstLevelButton.setTextColor(getResources().getColor(R.color.white));
		firstLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fillet_btn_red_10px));
		secondLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		secondLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		thirdLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		thirdLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		satisfactionLevel = 0;
	}

	/** 一般 */
	final void selectNormal() {
		firstLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		firstLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		secondLevelButton.setTextColor(getResources().getColor(R.color.white));
		secondLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fillet_btn_red_10px));
		thirdLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		thirdLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		satisfactionLevel = 1;
	}

	/** 不满意 */
	final void selectUnsatisfied() {
		firstLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		firstLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		secondLevelButton.setTextColor(getResources().getColor(R.color.text_gray_999));
		secondLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hollow_btn_gray_10px));
		thirdLevelButton.setTextColor(getResources().getColor(R.color.white));
		thirdLevelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fillet_btn_red_10px));
		satisfactionLevel = 2;
	}

	/** 提交评价点击响应 */
	final void submitEvaluation() {
		// The comment is captured here on the UI thread, before the task starts, so
		// buildCommentJson serialises the box contents at tap time.
		commentText = commentEdit.getText().toString();
		/**
		 * 4个评价项必须全部做出评价
		 * */
		if (satisfactionLevel == -1 || attitudeScore == 0 || solutionScore == 0 || speedScore == 0) {
			showToast(getString(R.string.evaluate_unfinished));
		} else {
			// The Channel entry depends only on whether fromWhere equals completeConsult. Any
			// other value, null included, gets the record-page string.
			HashMap<String, String> umengMap = new HashMap<String, String>();
			if ("completeConsult".equals(fromWhere)) {
				umengMap.put("Channel", getString(R.string.event_consult_succeed_page));
			} else {
				umengMap.put("Channel", getString(R.string.event_consult_record_page));
			}
			com.umeng.a.g.a(context, "ClickSubmitAssess", umengMap);
			// The submission runs on a fresh thread rather than the UI thread.
			Thread thread = new Thread(new EvaluateSubmitTask(this));
			thread.start();
		}

	}

	/** 评价结果 */
	final void handleSubmitResult(String str) {
		// Any parse error or missing field is printed by the catch below, and the screen is left
		// open.
		try {
			JSONObject jObject = new JSONObject(str);
			String result = jObject.getString("result");
			// On success the order is first marked appraised through ConsultRecordActivity, then
			// the report maps are built and the screen closes.
			if (result.equals(AppConstants.OK_STATUS)) {
				showToast(getString(R.string.evaluate_thanks_for_evaluating));
				// 保存已评价状态
				ConsultRecordActivity.updateAppraised(orderId, true);

				HashMap<String, String> umengMap = new HashMap<String, String>();
				if ("completeConsult".equals(fromWhere)) {
					umengMap.put("Channel", getString(R.string.event_consult_succeed_page));
				} else {
					umengMap.put("Channel", getString(R.string.event_consult_record_page));
				}
				com.umeng.a.g.a(context, "AssessSuccess", umengMap);
				HashMap<String, String> umengMap3 = new HashMap<String, String>();
				// Only levels 0, 1 and 2 add a Degree entry; any other value sends the map empty.
				if (satisfactionLevel == 0) {
					umengMap3.put("Degree", getString(R.string.event_satisfied));
				} else if (satisfactionLevel == 1) {
					umengMap3.put("Degree", getString(R.string.event_normal));
				} else if (satisfactionLevel == 2) {
					umengMap3.put("Degree", getString(R.string.event_unsatisfied));
				}
				com.umeng.a.g.a(context, "SatisfactionDegree", umengMap3);

				// One map is reused for all three calls. Each put replaces the Category entry, so
				// every call carries exactly one category along with its own score.
				HashMap<String, String> umengMap4 = new HashMap<String, String>();
				umengMap4.put("Category", getString(R.string.event_attitude));
				com.umeng.a.g.a(context, "SatisfactionStar", umengMap4, attitudeScore);
				umengMap4.put("Category", getString(R.string.event_problem_solution));
				com.umeng.a.g.a(context, "SatisfactionStar", umengMap4, solutionScore);
				umengMap4.put("Category", getString(R.string.event_respond_speed));
				com.umeng.a.g.a(context, "SatisfactionStar", umengMap4, speedScore);

				// getJSONObject throws when data is absent, which jumps to the catch and skips
				// finish(). points is optional; when present, its description appears as a second
				// toast.
				JSONObject dataObject = jObject.getJSONObject("data");
				if (dataObject.has("points")) {
					JSONObject pointsObject = dataObject.getJSONObject("points");
					showToast(pointsObject.getString("description"));
				}
				finish();
			} else {
				// Failure replies must carry both errcode and errmsg; they are handed to
				// AppUtils.showErrorByCode.
				int errCode = jObject.getInt("errcode");
				String errMsg = jObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errCode, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户评价的json格式 */
	final String buildCommentJson() {
		// Wraps commentText as an object with a single comment field, so "hi" becomes
		// {"comment":"hi"}, with quotes and newlines escaped by JSONObject. Returns an empty
		// string if building fails.
		String str = "";
		try {
			JSONObject comment = new JSONObject();
			comment.put("comment", commentText);
			str = comment.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/** 服务态度评星 */
	final void setAttitudeScore(float score) {
		// The float becomes its decimal text so parseRatingScore can round it exactly. The other
		// two setters follow the same path.
		attitudeScore = parseRatingScore("" + score);
	}

	/** 问题解决评星 */
	final void setSolutionScore(float score) {
		solutionScore = parseRatingScore("" + score);
	}

	/** 响应速度评星 */
	final void setSpeedScore(float score) {
		speedScore = parseRatingScore("" + score);
	}

	/** 1.5四舍五入取整为2 */
	private int parseRatingScore(String str) {
		// Rounds half up to a whole number: "1.5" gives 2, "2.4" gives 2 and "3.0" gives 3.
		// Unparseable text leaves the result at 0, which submitEvaluation treats as unrated.
		int result = 0;
		try {
			BigDecimal d = new BigDecimal(str);
			String str2 = d.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
			result = Integer.parseInt(str2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen through goBack and returns false. Every other key is
        // passed to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    final void goBack() {
		com.umeng.a.g.b(context, "ClickAssessBack");
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause pairs these two calls with a(this) and b(tag).
		com.umeng.a.g.b(this);
		com.umeng.a.g.a(tag);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b(tag);
	}

}
