/*
 * Shows the user's balance. Each onResume hides both the content and no-network layouts and starts
 * a background fetch through UserBalanceFetchRunnable. The reply comes back through the
 * UserBalanceHandler and reaches handleBalanceResponse, which shows either the balance or the
 * no-network layout with an error. The no-network image carries a refresh listener, and the
 * recharge button's look and action depend on the startup config.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelralia.peanutobstetrics.app.Util.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

public class UserBalanceActivity extends BaseActivity {

	Context context;
	private final String TAG = "UserBalanceActivity";
	LinearLayout contentLayout, noNetLayout;
	private ImageView noNetImage;
	private Button rechargeButton;
	private TextView balanceText;
	ImageButton previousButton, nextButton, rightButton, backButton;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_balance);
		context = this;

		initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		try {
			backButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);
			titleView = (TextView) findViewById(R.id.title_title);
			
			backButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			
			titleView.setText(getString(R.string.user_balance));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			backButton.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
			backButton.setOnClickListener(new UserBalanceFinishClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initContentViews() {
		try {
			contentLayout = (LinearLayout) findViewById(R.id.balanceContentBack);
			noNetLayout = (LinearLayout) findViewById(R.id.balanceNoNetBack);
			noNetImage = (ImageView) findViewById(R.id.balanceNoNetImage);
			rechargeButton = (Button) findViewById(R.id.balanceRechargeButton);
			balanceText = (TextView) findViewById(R.id.balanceUserBalanceText);
			
			AppUtils.displayDrawableImage(noNetImage, R.drawable.no_net_image, false);
			noNetImage.setOnClickListener(new UserBalanceRefreshClickListener(this));
			
			// Recharge is active only when the startup config's recharge switch is "1"; any other
			// value gets a gray button and a no-op listener. A null value throws, leaving the
			// button without a listener.
			String status = ((MyApplication) getApplication()).getConsultConfig().getConsultSetting().getRechargeSwitch();
			if (status.equals("1")) {
				rechargeButton.setOnClickListener(new UserBalanceRechargeClickListener(this));
				rechargeButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fillet_btn_red_12px));
			} else {
				rechargeButton.setOnClickListener(new UserBalanceNoOpClickListener(this));
				rechargeButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fillet_btn_gray_5));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Package-level entry point for the refresh listener; it runs the same fetch as onResume.
	 */
	final void refreshBalance() {
		fetchBalance();
	}
	private void fetchBalance() {
		// A new thread is started on every call, so repeated taps can run several fetches at once.
		Thread thread = new Thread(new UserBalanceFetchRunnable(this));
		thread.start();
	}
	/**
	 * Created when the activity object is built, before onCreate, and shared with the fetch work
	 * through the UserBalanceHandler.
	 */
	Handler handler = new UserBalanceHandler(this);

	/**
	 * Expects JSON with a "result" field. On AppConstants.OK_STATUS it reads data.balance as a
	 * double, so 10 is shown as "10.0" followed by the unit. Any other result shows the no-network
	 * layout and passes errcode and errmsg to AppUtils.showErrorByCode.
	 */
	final void handleBalanceResponse(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String result = jsonObject.getString("result");
			
			if (result.equals(AppConstants.OK_STATUS)) {
				contentLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);

				JSONObject dataObject = jsonObject.getJSONObject("data");
				Double bal = dataObject.getDouble("balance");
				balanceText.setText(bal + getString(R.string.balance_money_unit));
			} else {
				contentLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
				
				int errocde = jsonObject.getInt("errcode");
				String errmsg = jsonObject.getString("errmsg");
				AppUtils.showErrorByCode(context, errocde, errmsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true whenever any active network info exists; its connected state is not checked.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		@SuppressWarnings("deprecation")
		NetworkInfo netInfo = cm.getActiveNetworkInfo();// 获取活动网络连接信息

		if (netInfo != null) {
			return true;
		}

		return false;
	}

	final void showToast(String title) {
		Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		g.b(this);
		//进入页面时间记录
		g.a(TAG);

		// Both layouts stay hidden until handleBalanceResponse picks one, so a stale balance is
		// never shown during the refetch.
		contentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		
		fetchBalance();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
		g.a(this);
		g.b(TAG);
	}
}
