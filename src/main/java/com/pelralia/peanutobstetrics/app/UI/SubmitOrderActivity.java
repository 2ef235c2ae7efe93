/*
 * Runs the screen where a user picks a consultation package and pays for it. It loads the
 * per-minute price, up to three package lengths, balance, points and coupons from a JSON endpoint,
 * then lets the user choose a package, a coupon and a points redemption, and forwards the result
 * to ConfirmSubmitOrderActivity. Each resume calls refreshLoginState, which loads the data one of
 * two ways; a successful response goes through parseOrderInfo into refreshOrderView, which runs
 * updatePriceDisplay, updateCouponList and updatePointsList in that order. These share
 * selectedDuration, totalPrice, couponDiscount and pointsDiscount, so totalPrice must be current
 * before coupons are filtered and points are capped. Without a stored mobile number the screen
 * shows a phone and captcha panel instead of the submit area.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.g;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.CouponPickerDialog;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.CouponPickerDialog.OnCouponSelectedListener;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.PointsDialog;
import com.pelralia.peanutobstetrics.app.UI.birthdialog.PointsDialog.OnPointsSelectedListener;
import com.pelralia.peanutobstetrics.app.Util.ActivityHolder;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.MyApplication;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.pelralia.peanutobstetrics.app.config.AppSession;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ErrorListener;
import com.pelralia.peanutobstetrics.app.network.RequestCallbacks.ResponseListener;
import com.pelralia.peanutobstetrics.app.network.NetworkException;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance puts itself in ActivityHolder.submitOrderActivity in onCreate and clears it in
 * onDestroy, so the reference is non-null only while the activity is alive.
 */
public class SubmitOrderActivity extends BaseActivity {
	/**
	 * 包裹
	 */
	LinearLayout loadingLayout, noNetLayout;

	/**
	 * 页面
	 */
	private ImageView loadingImageView, noNetImageView;
	/**
	 * Arrows and the phone icon get their drawables once in initViews and never change afterwards.
	 */
	private ImageView phoneIcon, explainArrow, couponArrow, pointsArrow;
	/**
	 * pricePerMinuteText and originalPriceText first show per-minute prices and are then
	 * overwritten by updatePriceDisplay with package totals.
	 */
	private TextView pricePerMinuteText, remainingNumberText, userPhoneText,
			pointsAmountText, userBalanceText, stillNeedMoneyText,
			couponNameText, payIntroductionText, actualPaymentText,
			originalPriceText;
	/**
	 * The fee breakdown: package total, coupon discount and points discount, each written by
	 * updatePriceDisplay.
	 */
	private TextView consultFeeText, couponDiscountText, pointsAsMoneyText;
	/**
	 * The three buttons map to durations[0..2] and to selectedDuration 0, 1 and 2.
	 */
	private Button firstDurationButton, secondDurationButton,
			thirdDurationButton;
	/**
	 * logoutSureButton belongs to the captcha panel. rechargeButton's listener is set or cleared
	 * again on every price update.
	 */
	private Button rechargeButton, submitButton, logoutSureButton;
	Button logoutCaptchaButton;
	/**
	 * Inputs of the captcha panel, read by sendCaptcha and verifyCaptcha.
	 */
	private EditText logoutPhoneEdit, logoutCaptchaEdit;
	/**
	 * logoutInfoLayout and loginInfoLayout are exclusive, and refreshLoginState picks one of them.
	 */
	private LinearLayout couponLayout, pointsLayout,
			explainLayout, logoutInfoLayout, loginInfoLayout;
	private LinearLayout submitOrderLayout;

	/**
	 * 验证码
	 */
	Runnable captchaTimerTask;
	/**
	 * Both fields are created in initCaptchaTimer and stay null until showLogoutView runs, so
	 * restoreCaptchaCountdown must come after it.
	 */
	Handler refreshHandler;
	/**
	 * Seconds left on the captcha countdown. It is set by restoreCaptchaCountdown before
	 * captchaTimerTask is posted.
	 */
	int captchaCountdown = 0;

	/**
	 * Holds the activity itself, so every context-based call here uses this activity.
	 */
	Context context;
	private RequestManager requestQueue;
	private final String TAG = "SubmitOrderActivity";

	/**
	 * 标识
	 */
	private boolean isReady = true;
	private boolean firstShow = true;// 首次显示时为true,初始化选择后为false
	private boolean isEnabled = true;
	/**
	 * The part of payableAmount that the balance does not cover, clamped at 0. It is passed to
	 * RechargeActivity as "money".
	 */
	double payAmount = 0.0;// 需要补充的钱
	double pricePerMinute = 0.0;// 1分钟多少钱
	/**
	 * -1 when the server omits origin_price. It is displayed only while showOriginPrice is true.
	 */
	double originPrice = -1.0;
	boolean showOriginPrice = false;

	// 各套餐的分钟数
	int[] durations = { 0, 0, 0 };
	/**
	 * Number of packages from the last parse. parseOrderInfo only increments it, so onResume
	 * resets it to 0 before each reload.
	 */
	int durationCount = 0;
	boolean showLeftPlaces = false;
	/**
	 * Remaining places. It is shown only when showLeftPlaces is true and defaults to 0 when "left"
	 * is absent.
	 */
	int leftPlaces = 0;

	/**
	 * Stays -1 until resetDurationSelection sets 0. updatePriceDisplay indexes durations with it,
	 * so it must be 0 to 2 before any price is computed.
	 */
	private int selectedDuration = -1;// 选中的套餐:0,1,2

	// 其他
	private String phone = "";
	/**
	 * Account balance, subtracted from payableAmount to get payAmount.
	 */
	private double userBalance = 0.0;// 账户余额

	// 优惠券
	private ArrayList<HashMap<String, Object>> couponDialogList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Coupons as parsed. Each map holds id, type, amount, lowlimit and dateend, and
	 * updateCouponList adds a "text" key to the same map objects.
	 */
	private ArrayList<HashMap<String, Object>> couponList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Rows for PointsDialog. Each holds "text" and an Integer "amount" in money units, and index 0
	 * always has amount 0.
	 */
	private ArrayList<HashMap<String, Object>> pointsOptions = new ArrayList<HashMap<String, Object>>();

	/**
	 * Wait minutes forwarded as the "wait" extra. It stays 5 unless server wait settings are
	 * enabled.
	 */
	private int waitTime = 5;

	// 计算所用
	private double totalPrice = 0;// 总价
	/**
	 * totalPrice minus couponDiscount and pointsDiscount, rounded to two decimals and clamped at
	 * 0.
	 */
	private double payableAmount = 0;// 需要付款的钱
	/**
	 * Empty means no coupon. It is sent as the "coupon" extra.
	 */
	private String couponId = "";// 优惠券id

	private String pointsHint = "";
	/**
	 * Points needed per money unit. It falls back to 100 when the server omits points_money_rate.
	 */
	private int pointsRate = 100;
	/**
	 * The user's total points. points / pointsRate (integer division) gives the most money they
	 * can cover.
	 */
	private int points = 0;
	/**
	 * Whole money units paid with points. openConfirmOrder converts it back as pointsDiscount *
	 * pointsRate points.
	 */
	private int pointsDiscount = 0;// 积分抵扣的金额
	/**
	 * Coupon value in use, never more than totalPrice after selectCoupon.
	 */
	private double couponDiscount = 0d;// 所用优惠

	/**
	 * From "in_service". When false, refreshOrderView removes the submit and recharge listeners.
	 */
	private boolean inService = false;
	/**
	 * Shown under the form when not empty. It is filled in onCreate from the session when server
	 * wait settings are enabled.
	 */
	private String payIntro = "";

	// 接收数据
	private boolean redial = false;
	private String consultId = "";

	LinearLayout submitOrderContentLayout;

	/**
	 * 布局 监听 显示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only views and static settings are prepared here. Data loading starts in onResume via
		// refreshLoginState, which always runs after onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		context = this;
		ActivityHolder.submitOrderActivity = this;
		requestQueue = RequestManager.getInstance(context);

		Intent intent = getIntent();
		// Without a "cstid" extra consultId becomes null and is forwarded as null.
		redial = intent.getBooleanExtra("redial", false);
		consultId = intent.getStringExtra("cstid");
		MyApplication application = (MyApplication) getApplication();
		// getWaitMinutes must be a decimal integer string, because Integer.parseInt here is not
		// inside a try block.
		if (application.isUseServerWait()) {
			AppSession config = application.getConsultConfig();
			waitTime = Integer.parseInt(config.getConsultSetting().getWaitMinutes());
			payIntro = config.getConsultSetting().getPayIntroduction();
		} else {
			waitTime = 5;
			payIntro = "";
		}

		// Shown by requestConsult and dismissed by parseConsultResponse.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.wait_loading));

		// initViews must follow initStateViews and initTitleBar in this order only for layout;
		// each catches its own exceptions, so a failure in one does not stop the others.
		initTitleBar();
		initStateViews();
		initViews();
	}

	private void initTitleBar() {
		// Only the back button and the title are shown. The back bitmap is decoded from a raw
		// resource and its stream is closed after decoding.
		try {
			ImageButton leftButton = (ImageButton) findViewById(R.id.title_btn_left);
			ImageButton rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			ImageButton previousButton = (ImageButton) findViewById(R.id.title_previous);
			ImageButton nextButton = (ImageButton) findViewById(R.id.title_next);
			TextView titleTextView = (TextView) findViewById(R.id.title_title);
			// 设置是否显示控件
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
			// 设置控件的值
			titleTextView.setText(getString(R.string.submit_order_title));
			InputStream backStream = getResources().openRawResource(
					R.raw.back_button);
			leftButton.setImageBitmap(BitmapFactory.decodeStream(backStream));
			backStream.close();
			// The back button uses the same exit path as the hardware back key, onBackClicked.
			leftButton
					.setOnClickListener(new SubmitOrderClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initStateViews() {
		// Both state panels start hidden, and so does the content, until refreshLoginState picks a
		// state.
		try {
			noNetLayout = (LinearLayout) findViewById(R.id.noNetBack);
			loadingLayout = (LinearLayout) findViewById(R.id.loadingBack);
			noNetImageView = (ImageView) findViewById(R.id.noNetImage);
			loadingImageView = (ImageView) findViewById(R.id.loadingImage);
			AppUtils.displayDrawableImage(noNetImageView,
					R.drawable.no_net_image, false);
			AppUtils.displayDrawableImage(loadingImageView,
					R.drawable.loading_image, false);
			noNetLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);

			// Tapping the no-network image retries the whole load through reload.
			noNetImageView.setOnClickListener(new BackClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			reload();
		}
	}

	/**
	 * A retry repeats the full login-state check, not just the last request.
	 */
	final void reload() {
		refreshLoginState();
	}

	private void initViews() {
		// Only binds views and listeners. Price texts stay empty until data arrives.
		try {
			explainArrow = (ImageView) findViewById(R.id.submitExplainRightArrow);
			couponArrow = (ImageView) findViewById(R.id.submitCouponDownwardArrow);
			phoneIcon = (ImageView) findViewById(R.id.submitGreenPhoneIcon);
			pricePerMinuteText = (TextView) findViewById(R.id.submitPricePerMinute);
			remainingNumberText = (TextView) findViewById(R.id.submitRemainingNumber);
			userPhoneText = (TextView) findViewById(R.id.submitUserPhoneText);
			userBalanceText = (TextView) findViewById(R.id.submitUserBalanceText);
			stillNeedMoneyText = (TextView) findViewById(R.id.submitStillNeedMoneyText);
			couponNameText = (TextView) findViewById(R.id.submitCouponNameText);
			explainLayout = (LinearLayout) findViewById(R.id.submitExplainBack);
			couponLayout = (LinearLayout) findViewById(R.id.submitCouponBack);
			rechargeButton = (Button) findViewById(R.id.submitRechargeButton);
			submitButton = (Button) findViewById(R.id.submitSubmitButton);
			firstDurationButton = (Button) findViewById(R.id.submitFirstDuration);
			secondDurationButton = (Button) findViewById(R.id.submitSecondDuration);
			thirdDurationButton = (Button) findViewById(R.id.submitThirdDuration);

			submitOrderContentLayout = (LinearLayout) findViewById(R.id.submitOrderContentBack);

			payIntroductionText = (TextView) findViewById(R.id.submitPayIntroductionMessage);
			originalPriceText = (TextView) findViewById(R.id.submitOriginalPricePerMinute);
			pointsArrow = (ImageView) findViewById(R.id.submitPointsDownwardArrow);
			pointsAmountText = (TextView) findViewById(R.id.submitPointsAmountText);
			consultFeeText = (TextView) findViewById(R.id.submitConsultFeeText);
			couponDiscountText = (TextView) findViewById(R.id.submitCouponDiscountText);
			pointsAsMoneyText = (TextView) findViewById(R.id.submitPointsAsMoneyText);
			actualPaymentText = (TextView) findViewById(R.id.submitActualPaymentText);

			logoutInfoLayout = (LinearLayout) findViewById(R.id.submitSubmitInfoLogoutBack);
			loginInfoLayout = (LinearLayout) findViewById(R.id.submitSubmitInfoLoginBack);
			pointsLayout = (LinearLayout) findViewById(R.id.submitPointsBack);
			submitOrderLayout = (LinearLayout) findViewById(R.id.submitSubmitOrderBack);
			logoutCaptchaButton = (Button) findViewById(R.id.submitLogoutGetCaptcha);
			logoutSureButton = (Button) findViewById(R.id.submitLogoutSureButton);
			logoutPhoneEdit = (EditText) findViewById(R.id.submitLogoutUserPhone);
			logoutCaptchaEdit = (EditText) findViewById(R.id.submitLogoutEnterCaptcha);

			// Content stays hidden until parseOrderInfo or showLogoutView reveals it.
			submitOrderContentLayout.setVisibility(View.GONE);
			AppUtils.displayDrawableImage(phoneIcon, R.drawable.phone_white,
					false);
			AppUtils.displayDrawableImage(couponArrow,
					R.drawable.submit_down_arrow, false);
			AppUtils.displayDrawableImage(pointsArrow,
					R.drawable.submit_down_arrow, false);
			AppUtils.displayDrawableImage(explainArrow,
					R.drawable.submit_right_arrow, false);

			// The submit and recharge buttons get no listener here; refreshOrderView attaches them
			// once inService is known.
			explainLayout.setOnClickListener(new ServiceIntroductionClickListener(this));
			couponLayout.setOnClickListener(new CouponClickListener());
			pointsLayout.setOnClickListener(new PointsClickListener());
			firstDurationButton.setOnClickListener(new FirstDurationClickListener());
			secondDurationButton.setOnClickListener(new SecondDurationClickListener());
			thirdDurationButton.setOnClickListener(new ThirdDurationClickListener());
			// 设置默认的第一个为已选中
			resetDurationSelection();

			// An empty payIntro hides the introduction line completely.
			if (payIntro.equals("")) {
				payIntroductionText.setVisibility(View.GONE);
			} else {
				payIntroductionText.setVisibility(View.VISIBLE);
				payIntroductionText.setText(payIntro);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听
	 */

	private class FirstDurationClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			selectFirstDuration();
		}
	}

	/**
	 * Each small listener class below only forwards the event to an activity method, so behaviour
	 * changes belong in those methods.
	 */
	private class SecondDurationClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			selectSecondDuration();
		}
	}

	private class ThirdDurationClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			selectThirdDuration();
		}
	}

	/**
	 * Used by the title-bar back button.
	 */
	private class SubmitOrderClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			onBackClicked();
		}
	}

	/**
	 * Attached only while inService is true, in refreshOrderView.
	 */
	private class SubmitClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			openConfirmOrder();
		}
	}

	private class CouponClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			showCouponDialog();
		}
	}

	private class PointsClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			showPointsDialog();
		}
	}

	/**
	 * Attached only when the recharge switch is "1" and inService is true.
	 */
	private class RechargeClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			openRecharge();
		}
	}

	/**
	 * Both captcha listeners are attached in showLogoutView.
	 */
	private class SendCaptchaClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			sendCaptcha();
		}
	}

	private class VerifyCaptchaClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			verifyCaptcha();
		}
	}

	/**
	 * 具体事件
	 */

	final void openRecharge() {
		// The amount is sent as a string, so 12.5 becomes "12.5".
		g.b(context, "ClickRecharge1");
		Intent intent = new Intent(context, RechargeActivity.class);
		intent.putExtra("money", payAmount + "");
		intent.putExtra("fromWhere", "submitOrderPage");
		startActivity(intent);
	}

	/**
	 * Highlights the first button and grays the other two. refreshPrices then drops any coupon and
	 * points, because both depend on the total, which has just changed.
	 */
	final void selectFirstDuration() {
		firstDurationButton.setTextColor(this.getResources().getColor(
				R.color.title_bar_back));
		firstDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_red_6px));
		secondDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		secondDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		thirdDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		thirdDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		selectedDuration = 0;
		refreshPrices();
	}

	/**
	 * Same as selectFirstDuration, for index 1.
	 */
	final void selectSecondDuration() {
		firstDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		firstDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		secondDurationButton.setTextColor(this.getResources().getColor(
				R.color.title_bar_back));
		secondDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_red_6px));
		thirdDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		thirdDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		selectedDuration = 1;
		refreshPrices();
	}

	/**
	 * Same as selectFirstDuration, for index 2.
	 */
	final void selectThirdDuration() {
		firstDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		firstDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		secondDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		secondDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		thirdDurationButton.setTextColor(this.getResources().getColor(
				R.color.title_bar_back));
		thirdDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_red_6px));
		selectedDuration = 2;
		refreshPrices();
	}

	/**
	 * 显示刷新：重置优惠券和积分后重新计算
	 */
	private void refreshPrices() {
		// A coupon's threshold or the points cap may no longer hold for a new package, so both
		// choices are cleared first.
		couponId = "";
		couponDiscount = 0;
		pointsDiscount = 0;
		couponNameText.setText("");
		pointsAmountText.setText("");
		// 更新付款价格
		updatePriceDisplay();
		// 更新优惠券列表
		updateCouponList();
		// 更新积分列表
		updatePointsList();
	}

	private void updatePriceDisplay() {
		// Worked example: price 1.5 and 20 minutes give totalPrice 30. A 5 coupon and 3 in points
		// give payableAmount 22. A balance of 10 gives payAmount 12; a balance of 40 gives -18,
		// clamped to 0.
		totalPrice = pricePerMinute * durations[selectedDuration];
		payableAmount = AppUtils.roundTo2Decimals(totalPrice - couponDiscount
				- pointsDiscount);// 减去优惠
		if (payableAmount <= 0) {
			payableAmount = 0;
		}
		payAmount = AppUtils.roundTo2Decimals(payableAmount - userBalance);
		if (payAmount <= 0) {
			payAmount = 0;
		}

		// The "still need" line shows payableAmount, which is before the balance is subtracted,
		// not payAmount.
		stillNeedMoneyText
				.setText(AppUtils.trimTrailingZeros(payableAmount + "")
						+ getString(R.string.unit_money));
		actualPaymentText.setText(getString(R.string.submit_actual_payment)
				+ AppUtils.trimTrailingZeros(payableAmount + ""));

		consultFeeText
				.setText(getString(R.string.submit_money_symbol)
						+ AppUtils
								.trimTrailingZeros(AppUtils
										.roundTo2Decimals(totalPrice) + ""));
		couponDiscountText.setText(getString(R.string.submit_money_negative_symbol)+AppUtils.trimTrailingZeros(AppUtils.roundTo2Decimals(couponDiscount)+ ""));
		// pointsDiscount is an int, so it is shown without rounding.
		pointsAsMoneyText.setText(getString(R.string.submit_money_negative_symbol)+pointsDiscount);
		// Both lines show package totals here, for example origin 2 times 20 minutes as 40,
		// replacing the per-minute text set earlier in refreshOrderView.
		originalPriceText.setText(AppUtils.trimTrailingZeros(""+ AppUtils.roundTo2Decimals(originPrice * durations[selectedDuration])+ "")+ getString(R.string.unit_money));
		pricePerMinuteText.setText(AppUtils.trimTrailingZeros(""+ AppUtils.roundTo2Decimals(pricePerMinute * durations[selectedDuration])+ "")+ getString(R.string.unit_money));

		// The recharge listener is re-evaluated on every price update. Only the listener changes
		// here; refreshOrderView sets the button background.
		MyApplication application = (MyApplication) getApplication();
		AppSession config = application.getConsultConfig();
		String pay = config.getConsultSetting().getRechargeSwitch();
		if (pay.equals("1") && inService) {
			rechargeButton.setOnClickListener(new RechargeClickListener());
		} else {
			rechargeButton.setOnClickListener(null);
		}
	}

	// 根据总价更新优惠券列表，生成新的列表作显示
	private void updateCouponList() {
		try {
			// Builds the dialog rows in a new list and copies it into couponDialogList only at the
			// end, so an exception midway leaves the previous rows in place.
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			if (couponList.size() > 0) {
				// Drops a leading row with id "-1" if one is present, so it is not shown as a
				// coupon.
				if (couponList.get(0).get("id").equals("-1")) {
					couponList.remove(0);
				}
				for (int i = 0; i < couponList.size(); i++) {
					HashMap<String, Object> dict = couponList.get(i);
					// The casts match the types stored by parseOrderInfo: Integer type, and Double
					// lowlimit and amount.
					int type = (Integer) dict.get("type");
					String lowlimit = AppUtils.trimTrailingZeros(""
							+ AppUtils.roundTo2Decimals((Double) dict
									.get("lowlimit")));
					String amount = AppUtils.trimTrailingZeros(""
							+ AppUtils.roundTo2Decimals((Double) dict
									.get("amount")));
					String dateend = (String) dict.get("dateend");

					// 优惠券类型：0通用，1满减
					if (type == 0) {
						// Writes "text" into the shared map, so the same object in couponList
						// carries the latest label.
						dict.put("text", getString(R.string.submit_preferential)
								+ amount + getString(R.string.unit_money) + " "
								+ getString(R.string.submit_use_deadline)
								+ dateend);

						list.add(dict);
					} else if (type == 1) {
						double threshold = (Double) dict.get("lowlimit");

						if (totalPrice >= AppUtils.roundTo2Decimals(threshold)) {
							dict.put("text",
									getString(R.string.submit_satisfy) + lowlimit
											+ getString(R.string.submit_reduce)
											+ amount + " "
											+ getString(R.string.submit_use_deadline)
											+ dateend);

							list.add(dict);
						}
					}
				}
			}

			// The "-1" row always goes at index 0: as "no coupon" when nothing qualifies,
			// otherwise as "do not use coupon" ahead of the real coupons.
			if (list.size() == 0) {
				HashMap<String, Object> dict = new HashMap<String, Object>();
				dict.put("text", getString(R.string.submit_no_coupon));
				dict.put("id", "-1");
				list.add(dict);
			} else {
				HashMap<String, Object> dict = new HashMap<String, Object>();
				dict.put("text", getString(R.string.submit_not_use_coupon));
				dict.put("id", "-1");
				list.add(0, dict);
			}
			// The list object is refilled in place rather than replaced, so any holder of the
			// reference sees the new rows.
			couponDialogList.clear();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> dict = list.get(i);
				couponDialogList.add(dict);
			}
			// The hint appears whenever couponNameText is empty, for example after refreshPrices
			// clears it.
			couponNameText.setHint(getString(R.string.submit_choose_coupon));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据总价和优惠抵扣更新积分列表，生成新的列表作显示
	private void updatePointsList() {
		// canravel is the whole money still owed after the coupon, truncated. For example 30 - 5.5
		// = 24.5 gives 24, and anything at or below 0 gives 0.
		int canravel = 0;
		if (totalPrice - couponDiscount <= 0) {
			canravel = 0;
		} else {
			canravel = (int) (totalPrice - couponDiscount);
		}
		// The cap is the smaller of canravel and what the points can buy. With 1250 points at rate
		// 100 that is 12, so with canravel 24 the cap is 12.
		int canth = min(canravel, points / pointsRate);
		pointsOptions.clear();
		// With fewer points than one rate unit there is a single disabled-style row. Otherwise "do
		// not use" comes first, then options from the cap down to 1, such as "1200 points = 12".
		if (points / pointsRate <= 0) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			dict.put("text", getString(R.string.submit_no_points_can_use));
			dict.put("amount", 0);
			pointsOptions.add(dict);
		} else {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			dict.put("text", getString(R.string.submit_not_use_points));
			dict.put("amount", 0);
			pointsOptions.add(dict);
			for (int i = canth; i >= 1; i--) {
				HashMap<String, Object> points_dict = new HashMap<String, Object>();
				points_dict.put("text", pointsRate * i
						+ getString(R.string.unit_points) + "=" + i
						+ getString(R.string.unit_money));
				points_dict.put("amount", i);
				pointsOptions.add(points_dict);
			}
		}
		// Clamps a points choice that became too large, for example after a coupon lowered the
		// remaining price. A cap of 0 resets points to zero with a reason text; otherwise points
		// drop to the cap.
		if (pointsDiscount > canth) {// 超出按最大值计算

			if (canth <= 0) {
				if (points / pointsRate <= 0) {
					pointsDiscount = 0;
					pointsAmountText.setTextColor(getResources().getColor(
							R.color.text_gray));
					pointsAmountText
							.setText(getString(R.string.submit_no_points_can_use));
				} else if (canravel <= 0) {
					pointsDiscount = 0;
					pointsAmountText.setTextColor(getResources().getColor(
							R.color.text_gray));
					pointsAmountText
							.setText(getString(R.string.submit_not_use_points));
				}
			} else {
				pointsDiscount = canth;
				pointsAmountText.setTextColor(getResources().getColor(
						R.color.title_bar_back));
				pointsAmountText.setText(getString(R.string.submit_already_coverted)
						+ pointsDiscount + getString(R.string.unit_money));
			}
		}
		// Recalculates the totals because pointsDiscount may have changed above.
		updatePriceDisplay();
	}

	/**
	 * On a tie it returns b, which equals a, so the result is the same.
	 */
	private int min(int a, int b) {
		return a >= b ? b : a;
	}

	// 优惠券选择弹层
	final void showCouponDialog() {
		try {
			g.b(context, "ClickCouponPullDown");
			// The dialog receives couponDialogList, so the index it reports maps straight into
			// that list.
			CouponPickerDialog dialog = new CouponPickerDialog(context, couponDialogList);
			dialog.show();
			dialog.setOnCouponSelectedListener(new SubmitOrderCountListener());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the chosen row index to selectCoupon.
	 */
	private class SubmitOrderCountListener implements OnCouponSelectedListener {

		@Override
		public void onCouponSelected(int index) {
			selectCoupon(index);
		}

	}

	final void showPointsDialog() {
		try {
			// The reported index maps into pointsOptions.
			PointsDialog dialog = new PointsDialog(context, pointsOptions);
			dialog.show();
			dialog.setOnPointsSelectedListener(new SubmitOrderDurationListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the chosen row index to selectPoints.
	 */
	private class SubmitOrderDurationListener implements OnPointsSelectedListener {

		@Override
		public void onPointsSelected(int index) {
			selectPoints(index);
		}
	}

	// 选择优惠券后更新显示
	final void selectCoupon(int index) {
		// Index 0 is the "-1" row and clears the coupon. Any other row supplies a Double amount
		// and a String id.
		HashMap<String, Object> dict = couponDialogList.get(index);
		String title = dict.get("text").toString();
		if (index == 0) {
			couponId = "";
			couponDiscount = 0;

		} else {
			couponDiscount = (Double) dict.get("amount");
			couponId = (String) dict.get("id");
		}

		// Caps the discount at the total: a 50 coupon on a 30 total counts as 30.
		if (couponDiscount >= totalPrice) {
			couponDiscount = totalPrice;
		}

		// The points list is rebuilt after a coupon change because the remaining price sets the
		// points cap and may lower pointsDiscount.
		if (couponDiscount > 0) {
			couponNameText.setTextColor(getResources().getColor(
					R.color.title_bar_back));
			couponNameText.setText(getString(R.string.submit_already_coverted)
					+ AppUtils.trimTrailingZeros(""+AppUtils.roundTo2Decimals(couponDiscount))
					+ getString(R.string.unit_money));
			updatePointsList();
		} else {
			couponNameText.setTextColor(this.getResources().getColor(
					R.color.text_gray));
			couponNameText.setText(title);
		}
		// Rebuilds the points list again and refreshes the totals, so the display matches the
		// clamped values.
		updatePointsList();
		updatePriceDisplay();

	}

	// 积分
	final void selectPoints(int index) {
		// No clamp is needed here because updatePointsList only offers amounts up to the current
		// cap.
		HashMap<String, Object> dict = pointsOptions.get(index);
		String text = dict.get("text").toString();
		// The amount is in money units; 0 means points are not used.
		int amount = (Integer) dict.get("amount");
		pointsDiscount = amount;
		if (amount > 0) {
			pointsAmountText.setTextColor(getResources().getColor(
					R.color.title_bar_back));
			pointsAmountText.setText(getString(R.string.submit_already_coverted) + amount
					+ getString(R.string.unit_money));
		} else {
			pointsAmountText
					.setTextColor(this.getResources().getColor(R.color.text_gray));
			pointsAmountText.setText(text);
		}
		updatePriceDisplay();
	}

	// 提交订单
	final void openConfirmOrder() {
		// All extras are strings. "points" turns money back into points (12 at rate 100 gives
		// "1200"), and "redial" becomes "true" or "false".
		Intent intent = new Intent(context, ConfirmSubmitOrderActivity.class);
		intent.putExtra("dur", durations[selectedDuration] + "");
		intent.putExtra("price", AppUtils.trimTrailingZeros(""+AppUtils.roundTo2Decimals(pricePerMinute)));

		intent.putExtra("phone", phone);

		intent.putExtra("points", pointsDiscount * pointsRate + "");

		intent.putExtra("coupon", couponId);

		intent.putExtra("wait", waitTime + "");
		intent.putExtra("redial", redial + "");
		intent.putExtra("cstid", consultId);

		startActivity(intent);
	}

	/**
	 * Built from the package-level OrderDataHandler class, which is fully qualified, not the inner
	 * class of the same name declared below.
	 */
	Handler uiHandler = new com.pelralia.peanutobstetrics.app.UI.OrderDataHandler(this);

	/**
	 * On any message, shows the no-network state if the device is offline; otherwise it repeats
	 * refreshLoginState.
	 */
	private class OrderDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 无网络则停留，有网络则请求数据
			if (!AppUtils.isNetworkConnected(context)) {
				showNoNet();
				showToast(getString(R.string.toast_no_net));
			} else {
				refreshLoginState();
			}
		}
	}

	private void loadInfoInBackground() {
		// Shows the loading state on the UI thread before the worker starts, since the worker
		// thread cannot touch views.
		submitOrderContentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		// The worker runs GetOrderDataRunnable with this activity.
		new Thread(new GetOrderDataRunnable(this)).start();
	}

	// 获取网络数据
	private void requestOrderInfo() {
		// Sends the pre-info request through the shared RequestManager queue. The listeners are
		// the package-level classes named by their full names, not the inner ones.
		try {
			submitOrderContentLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			String url = AppConstants.CONSULT_PREINFO_URL + CommonParam.commonParam();

			JsonObjectRequest request = new JsonObjectRequest(url, null,
					new com.pelralia.peanutobstetrics.app.UI.GetOrderDataResponseListener(this),
					new com.pelralia.peanutobstetrics.app.UI.GetOrderDataErrorListener(this));
			requestQueue.addToRequestQueue(request);
		} catch (Exception e) {
			e.printStackTrace();
			showNoNet();
			showToast(getString(R.string.toast_no_net));
		}
	}

	/**
	 * Converts the response to a string, which parseOrderInfo parses again. The stored activity
	 * field is not read; calls go to the enclosing instance.
	 */
	class GetOrderDataResponseListener implements ResponseListener<JSONObject> {
		
		private SubmitOrderActivity activity;
		
		private GetOrderDataResponseListener(SubmitOrderActivity activity){
			this.activity = activity;
		}

		@Override
		public void onResponse(JSONObject response) {
			final String order_info = response.toString();
			parseOrderInfo(order_info);
		}

	}

	/**
	 * Any network error shows the no-network state with a toast.
	 */
	class GetOrderDataErrorListener implements ErrorListener {
		private SubmitOrderActivity activity;
		
		private GetOrderDataErrorListener(SubmitOrderActivity activity){
			this.activity = activity;
		}
		@Override
		public void onError(NetworkException error) {
			showNoNet();
			showToast(getString(R.string.toast_no_net));
		}
	}

	/**
	 * Only views change here; the loaded data fields are kept.
	 */
	final void showNoNet() {
		submitOrderContentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void showContent() {
		submitOrderContentLayout.setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	// 解析订单信息
	final void parseOrderInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String res = jsonObject.getString("result");
			// Only AppConstants.OK_STATUS counts as success; any other result goes to the error
			// branch.
			if (res.equals(AppConstants.OK_STATUS)) {// ok
				submitOrderContentLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);

				JSONObject data = jsonObject.getJSONObject("data");
				// An active consult replaces the form with a dialog, and none of the price data is
				// read.
				if (data.has("active_cstid")) {
					showActiveOrderDialog(data.getString("active_cstid"));
				} else {
					pricePerMinute = data.getDouble("price");
					JSONArray durationsArray = data.getJSONArray("durs");
					// Writes by index and counts each entry. Slots past the new count keep older
					// values, but refreshOrderView hides those buttons using durationCount.
					for (int i = 0; i < durationsArray.length(); i++) {
						durationCount++;
						durations[i] = durationsArray.getInt(i);
					}
					showLeftPlaces = data.getBoolean("showleft");
					// "left" is optional and defaults to 0.
					if (data.has("left")) {
						leftPlaces = data.getInt("left");
					} else {
						leftPlaces = 0;
					}

					phone = data.getString("phone");
					userBalance = data.getDouble("userbalance");
					inService = data.getBoolean("in_service");
					points = data.getInt("points");

					JSONArray couponListArray = data.getJSONArray("couponlist");
					// couponList is rebuilt from scratch on every successful load.
					couponList.clear();
					for (int i = 0; i < couponListArray.length(); i++) {
						JSONObject dict = couponListArray.getJSONObject(i);
						HashMap<String, Object> couponDict = new HashMap<String, Object>();
						couponDict.put("id", dict.getString("id"));
						couponDict.put("type", dict.getInt("type"));
						couponDict.put("amount", dict.getDouble("amount"));
						couponDict.put("lowlimit", dict.getDouble("lowlimit"));
						couponDict.put("dateend", dict.getString("dateend"));
						couponList.add(couponDict);
					}

					
					// A missing "show_origin_price" counts as false.
					if (data.has("show_origin_price")) {
						if (data.getBoolean("show_origin_price")) {
							showOriginPrice = true;
						} else {
							showOriginPrice = false;
						}
					} else {
						showOriginPrice = false;
					}

					if (data.has("origin_price")) {
						originPrice = data.getDouble("origin_price");
					} else {
						originPrice = -1;
					}
					if (data.has("points_money_rate")) {
						pointsRate = data.getInt("points_money_rate");
					} else {
						pointsRate = 100;
					}

					// Below one rate unit (80 points at rate 100) the hint says points cannot be
					// used. Otherwise it shows the money they cover: 1250 at 100 gives 12.
					if (points < pointsRate) {
						pointsHint = getString(R.string.submit_cannot_use_points_1)
								+ points
								+ getString(R.string.submit_cannot_use_points_2)
								+ pointsRate
								+ getString(R.string.submit_cannot_use_points_3);
					} else {
						pointsHint = getString(R.string.submit_can_use_points_1) + points 
								+ getString(R.string.submit_can_use_points_2) + (points/pointsRate)+getString(R.string.unit_money);
					}

					// 更新UI组件
					refreshOrderView();
				}

			} else {// error
				// A server error shows the no-network panel, so its retry image can reload, along
				// with the coded error message.
				submitOrderContentLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				int errorCode = jsonObject.getInt("errcode");
				String errorMessage = jsonObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errorCode, errorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showActiveOrderDialog(final String activeCstid) {
		// All three panels are hidden behind a dialog that cannot be cancelled, so the user must
		// choose: view the consult or leave the screen.
		submitOrderContentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Channel", getString(R.string.event_order_in_progress));
		g.a(context, "AlertShow", map);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getString(R.string.alert_active_title));
		alertDialog.setMessage(getString(R.string.alert_active_text));
		alertDialog.setPositiveButton(getString(R.string.alert_active_look),
				new CancelOrderDialogListener(activeCstid));

		alertDialog.setNegativeButton(getString(R.string.alert_active_cancel),
				new ExitDialogListener());
		alertDialog.show();
	}

	/**
	 * Keeps the active consult id and passes it to requestConsult when the positive button is
	 * pressed.
	 */
	private class CancelOrderDialogListener implements
			DialogInterface.OnClickListener {

		String activeCstid;

		private CancelOrderDialogListener(String activeCstid) {
			this.activeCstid = activeCstid;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			requestConsult(activeCstid);
		}
	}

	/**
	 * The negative button closes this screen.
	 */
	private class ExitDialogListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}

	/**
	 * parseConsultResponse sends -1 here when the consult response cannot be parsed.
	 */
	Handler errorHandler = new SubmitOrderDetailHandler(this);

	/**
	 * what -1 shows a data-error toast; what -2 shows the no-network state with a toast; other
	 * codes are ignored.
	 */
	private class SubmitOrderHandler3 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == -1) {
				showToast(getString(R.string.toast_error_data));
			} else if (what == -2) {
				showNoNet();
				showToast(getString(R.string.toast_no_net));
			}
		}
	}

	/**
	 * 具体操作
	 */
	ProgressDialog progressDialog;

	/**
	 * Shows the progress dialog and fetches the consult on a worker thread using
	 * ActiveOrderDetailRunnable.
	 */
	final void requestConsult(String activeCstid) {
		progressDialog.show();
		new Thread(new ActiveOrderDetailRunnable(this, activeCstid)).start();
	}

	/**
	 * On success it dismisses the progress dialog before leaving the screen. A server error shows
	 * the message and closes the screen.
	 */
	final void parseConsultResponse(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String res = jsonObject.getString("result");
			if (res.equals(AppConstants.OK_STATUS)) {// ok
				JSONObject data = jsonObject.getJSONObject("data");
				JSONObject consultInfo = data.getJSONObject("consultinfo");
				String cstid = consultInfo.getString("id");
				int status = consultInfo.getInt("status");
				progressDialog.dismiss();
				openConsultPageByStatus(status, cstid);
			} else {// error
				progressDialog.dismiss();
				int errorCode = jsonObject.getInt("errcode");
				String errorMessage = jsonObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errorCode, errorMessage);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorHandler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Status 0 opens the wait screen, 1 the calling screen, 2 and 3 the completed screen, and 4 to
	 * 6 the call-failed screen. Any other status just closes. Every branch finishes this activity.
	 */
	private void openConsultPageByStatus(int status, String orderId) {
		switch (status) {
		case 0:
			Intent intent0 = new Intent(context, ConsultWaitActivity.class);
			intent0.putExtra("orderId", orderId);
			context.startActivity(intent0);
			finish();
			break;
		case 1:
			Intent intent1 = new Intent(context, ConsultCallingActivity.class);
			intent1.putExtra("orderId", orderId);
			context.startActivity(intent1);
			finish();
			break;
		case 2:
			Intent intent = new Intent(context,
					CompleteConsultActivity.class);
			intent.putExtra("orderId", orderId);
			context.startActivity(intent);
			finish();
			break;
		case 3:
			Intent intent3 = new Intent(context,
					CompleteConsultActivity.class);
			intent3.putExtra("orderId", orderId);
			context.startActivity(intent3);
			finish();
			break;
		case 4:
			Intent intent4 = new Intent(context, ConsultCallFailActivity.class);
			intent4.putExtra("orderId", orderId);
			context.startActivity(intent4);
			finish();
			break;
		case 5:
			Intent intent5 = new Intent(context, ConsultCallFailActivity.class);
			intent5.putExtra("orderId", orderId);
			context.startActivity(intent5);
			finish();
			break;
		case 6:
			Intent intent6 = new Intent(context, ConsultCallFailActivity.class);
			intent6.putExtra("orderId", orderId);
			context.startActivity(intent6);
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	// 网络获取数据成功后更新相应内容
	private void refreshOrderView() {
		// Draws the original per-minute price with a strike-through only when the server asks for
		// it.
		g.b(context, "ClickBeginConsultSuccess");
		if (showOriginPrice) {
			originalPriceText.setVisibility(View.VISIBLE);
			originalPriceText.setText(AppUtils.trimTrailingZeros(""+AppUtils.roundTo2Decimals(originPrice))+ getString(R.string.unit_price_per_minute));
			originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			originalPriceText.getPaint().setAntiAlias(true);
		} else {
			originalPriceText.setVisibility(View.INVISIBLE);
		}

		pricePerMinuteText.setText(AppUtils.trimTrailingZeros(pricePerMinute + "")
				+ getString(R.string.unit_price_per_minute));

		if (showLeftPlaces) {
			remainingNumberText.setVisibility(View.VISIBLE);
			remainingNumberText.setText(getString(R.string.submit_left)
					+ leftPlaces
					+ getString(R.string.submit_places_num));
		} else {
			remainingNumberText.setVisibility(View.GONE);
		}

		// initialize the selection
		if (firstShow) {
			resetDurationSelection();
			firstShow = false;
		}

		firstDurationButton.setText(durations[0]
				+ getString(R.string.unit_minute));
		secondDurationButton.setText(durations[1]
				+ getString(R.string.unit_minute));
		thirdDurationButton.setText(durations[2]
				+ getString(R.string.unit_minute));

		// Shows as many buttons as durationCount. A count of 0 or 1 still shows the first button.
		if (durationCount == 3) {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.VISIBLE);
			thirdDurationButton.setVisibility(View.VISIBLE);
		} else if (durationCount == 2) {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.VISIBLE);
			thirdDurationButton.setVisibility(View.GONE);
		} else {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.GONE);
			thirdDurationButton.setVisibility(View.GONE);
		}

		userPhoneText.setText(phone);
		userBalanceText.setText("("
				+ getString(R.string.submit_user_balance)
				+ AppUtils.trimTrailingZeros(userBalance + "") + getString(R.string.unit_money)
				+ ")");

		pointsAmountText.setHint(pointsHint);

		// Submit and recharge are active only while inService is true. Recharge also needs the
		// switch "1", and its background shows whether it is active.
		if (inService) {
			submitButton.setOnClickListener(new SubmitClickListener());
			submitButton.setBackgroundColor(this.getResources().getColor(
					R.color.title_bar_back));

			MyApplication application = (MyApplication) getApplication();
			AppSession config = application.getConsultConfig();
			String pay = config.getConsultSetting().getRechargeSwitch();
			if (pay.equals("1") && inService) {
				rechargeButton.setOnClickListener(new RechargeClickListener());
				rechargeButton.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.fillet_btn_red_8px));
			} else {
				rechargeButton.setOnClickListener(null);
				rechargeButton.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.fillet_btn_gray999_8px));
			}

		} else {
			submitButton.setOnClickListener(null);
			rechargeButton.setOnClickListener(null);
			submitButton.setBackgroundColor(this.getResources().getColor(
					R.color.button_gray_back));
			rechargeButton.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.fillet_btn_gray999_8px));
		}

		// 更新付款价格
		updatePriceDisplay();
		// 更新优惠券列表
		updateCouponList();
		// 更新积分列表
		updatePointsList();
	}

	// 未登录时的显示
	final void showLogoutView() {
		// Renders the same header as refreshOrderView but computes no prices, then wires up the
		// captcha panel.
		g.b(context, "ClickBeginConsultSuccess1");
		showContent();
		if (showOriginPrice) {
			originalPriceText.setVisibility(View.VISIBLE);
			originalPriceText
					.setText(AppUtils.trimTrailingZeros(""+AppUtils.roundTo2Decimals(originPrice))
							+ getString(R.string.unit_price_per_minute));
			originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			originalPriceText.setVisibility(View.INVISIBLE);
		}

		pricePerMinuteText.setText(AppUtils.trimTrailingZeros(pricePerMinute + "")
				+ getString(R.string.unit_price_per_minute));

		if (showLeftPlaces) {
			remainingNumberText.setVisibility(View.VISIBLE);
			remainingNumberText.setText(getString(R.string.submit_left)
					+ leftPlaces
					+ getString(R.string.submit_places_num));
		} else {
			remainingNumberText.setVisibility(View.GONE);
		}

		firstDurationButton.setText(durations[0]
				+ getString(R.string.unit_minute));
		secondDurationButton.setText(durations[1]
				+ getString(R.string.unit_minute));
		thirdDurationButton.setText(durations[2]
				+ getString(R.string.unit_minute));

		if (durationCount == 3) {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.VISIBLE);
			thirdDurationButton.setVisibility(View.VISIBLE);
		} else if (durationCount == 2) {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.VISIBLE);
			thirdDurationButton.setVisibility(View.GONE);
		} else {
			firstDurationButton.setVisibility(View.VISIBLE);
			secondDurationButton.setVisibility(View.GONE);
			thirdDurationButton.setVisibility(View.GONE);
		}

		// initCaptchaTimer must run before restoreCaptchaCountdown, which posts to the handler it
		// creates.
		initCaptchaTimer();
		logoutCaptchaButton.setOnClickListener(new SendCaptchaClickListener());
		restoreCaptchaCountdown();
		logoutSureButton.setOnClickListener(new VerifyCaptchaClickListener());

	}

	// 获取验证码
	final void sendCaptcha() {
		// Input is checked in order: empty first, then exactly 11 characters. Only the length is
		// checked, not the digits.
		String phoneNumber = logoutPhoneEdit.getText().toString();
		if (phoneNumber.equals("")) {
			showToast(getString(R.string.please_input_phone_num));
		} else if (phoneNumber.length() != 11) {
			showToast(getString(R.string.toast_wrong_phone_num));
		} else {
			g.b(context, "ClickCAPTCHA3");
			try {
				String url = "";
				// A still-active login whose stored "loginMethod" is "weixin" requests a
				// bind-phone code; any other state requests a quick-login code. Every value is
				// URL-encoded as UTF-8.
				if (AppUtils.isNotInitiativeExit(context)
						&& SharedPrefsHelper.getString(context, "loginMethod",
								"").equals("weixin")) {
					url = AppConstants.VC_GET_URL + CommonParam.commonParam()
							+ "&type=" + URLEncoder.encode("mb", "UTF-8")
							+ "&target="
							+ URLEncoder.encode(phoneNumber, "UTF-8")
							+ "&usefor="
							+ URLEncoder.encode("bindph", "UTF-8");
				} else {
					url = AppConstants.VC_GET_URL + CommonParam.commonParam()
							+ "&type=" + URLEncoder.encode("mb", "UTF-8")
							+ "&target="
							+ URLEncoder.encode(phoneNumber, "UTF-8")
							+ "&usefor="
							+ URLEncoder.encode("quicklogin", "UTF-8");
				}
				JsonObjectRequest request = new JsonObjectRequest(url, null,
						new CaptchaResponseListener(this), new SubmitErrorListener(this));
				requestQueue.addToRequestQueue(request);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.toast_no_net));
			}
		}
	}

	private void initCaptchaTimer() {
		// A new handler and runnable are made on each call, replacing the previous pair.
		refreshHandler = new Handler();
		captchaTimerTask = new SubmitOrderCountdownRunnable(this);
	}

	// 距上次获取验证码不足60秒时继续倒计时
	private void restoreCaptchaCountdown() {
		// Resumes the countdown when the last request was under 60 seconds ago. For example, 20
		// seconds gives 40, then 41 after the increment. The default "0" or a negative elapsed
		// time starts no countdown.
		try {
			String lastTimeString = SharedPrefsHelper.getString(this,
					"lastTime_GetCaptcha", "0");
			long lastTime = Long.parseLong(lastTimeString);
			long timeNow = System.currentTimeMillis();
			long dur = (timeNow - lastTime) / 1000;
			if (dur < 60 && dur >= 0) {
				captchaCountdown = (int) (60 - dur);
				captchaCountdown++;
				refreshHandler.post(captchaTimerTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void verifyCaptcha() {
		// Input is checked in order: phone empty, captcha empty, then phone length 11.
		String phoneNumber = logoutPhoneEdit.getText().toString();
		String captcha = logoutCaptchaEdit.getText().toString();
		if (phoneNumber.equals("")) {
			showToast(getString(R.string.please_input_phone_num));
		} else if (captcha.equals("")) {
			showToast(getString(R.string.toast_please_input_captcha));
		} else if (phoneNumber.length() != 11) {
			showToast(getString(R.string.toast_wrong_phone_num));
		} else {
			g.b(context, "ClickConfirm1");
			try {
				String url = "";
				// The "weixin" case binds the phone using the stored token, userid and code id.
				// Any other case logs in with regstr. The code id comes from "vcidString" and
				// defaults to "0".
				if (AppUtils.isNotInitiativeExit(context)
						&& SharedPrefsHelper.getString(context, "loginMethod",
								"").equals("weixin")) {
					url = AppConstants.USER_BINDPH_URL
							+ CommonParam.commonParam()
							+ "&access="
							+ URLEncoder.encode(SharedPrefsHelper.getString(
									context, "token", ""), "UTF-8")
							+ "&userid="
							+ URLEncoder.encode(SharedPrefsHelper.getString(
									context, "userid", ""), "UTF-8")
							+ "&ph="
							+ URLEncoder.encode(phoneNumber, "UTF-8")
							+ "&codeid="
							+ URLEncoder.encode(SharedPrefsHelper.getString(
									context, "vcidString", "0"), "UTF-8")
							+ "&code=" + URLEncoder.encode(captcha, "UTF-8");
				} else {
					url = AppConstants.USER_QUICKLOGIN_URL
							+ CommonParam.commonParam()
							+ "&regstr="
							+ URLEncoder.encode(phoneNumber, "UTF-8")
							+ "&codeid="
							+ URLEncoder.encode(SharedPrefsHelper.getString(
									context, "vcidString", "0"), "UTF-8")
							+ "&code=" + URLEncoder.encode(captcha, "UTF-8");
				}

				JsonObjectRequest request = new JsonObjectRequest(url, null,
						new LogInResponseListener(this), new LogInErrorListener(this));
				requestQueue.addToRequestQueue(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换登录状态
	 */
	final void refreshLoginState() {
		// Treated as logged in only when isNotInitiativeExit is true and a mobile number is
		// stored. That path loads on a background thread; the other hides the submit area and
		// sends the request directly.
		if (AppUtils.isNotInitiativeExit(context) && !SharedPrefsHelper.getString(context, "userInfo_Mobile", "").equals("")) {
			logoutInfoLayout.setVisibility(View.GONE);
			loginInfoLayout.setVisibility(View.VISIBLE);
			submitOrderLayout.setVisibility(View.VISIBLE);

			loadInfoInBackground();
		} else {
			loginInfoLayout.setVisibility(View.GONE);
			logoutInfoLayout.setVisibility(View.VISIBLE);
			submitOrderLayout.setVisibility(View.GONE);
			requestOrderInfo();
		}
	}

	final void showToast(String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		g.b(this);
		g.a(TAG);
		// Reset before the reload because parseOrderInfo only increments the count.
		durationCount = 0;
		// Reloads on every resume, so returning from the recharge screen shows the new balance.
		refreshLoginState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		g.a(this);
		g.b(TAG);
	}

	/**
	 * Styles the first button as selected and sets index 0, like selectFirstDuration but without
	 * refreshPrices, so it can run before any data is loaded.
	 */
	final void resetDurationSelection() {
		firstDurationButton.setTextColor(this.getResources().getColor(
				R.color.title_bar_back));
		firstDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_red_6px));
		secondDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		secondDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		thirdDurationButton.setTextColor(this.getResources().getColor(
				R.color.text_gray));
		thirdDurationButton.setBackgroundDrawable(this.getResources()
				.getDrawable(R.drawable.hollow_btn_gray_6px));
		selectedDuration = 0;
	}

	final void onBackClicked() {
		g.b(context, "ClickOrderBack");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the holder so the finished activity is not reached through it.
		ActivityHolder.submitOrderActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onBackClicked, which finishes the activity. Other keys use the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClicked();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
