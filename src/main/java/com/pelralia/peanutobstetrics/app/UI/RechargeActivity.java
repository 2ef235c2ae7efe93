/*
 * Lets the user enter a top-up amount, pick one of two payment channels and pass server-issued
 * charge data to a payment screen. Listener objects given the activity call selectAlipay, selectWx
 * and submitAmount. submitAmount validates the text, and createCharge builds the order URL and
 * starts CreateChargeTask, which fetches JSON off the main thread and then, on the main thread,
 * launches the payment activity under REQUEST_PAY. onActivityResult reads the outcome and closes
 * the screen on success. An amount passed in the launching intent is filled in once, on the first
 * onResume.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;
import java.math.BigDecimal;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity{
	private final String logTag = "RechargeActivity";
	
    /**
     * Holds the amount text as last read from amountInput. submitAmount and showAmount write it,
     * and checkAmount and createCharge read it, so it must be refreshed before either of those
     * runs.
     */
    String amountText = "";//输入的充值金额
    private static final String CHANNEL_ALIPAY = "alipay";//支付宝的channel string
    private static final String CHANNEL_WX = "wx";//微信的channel string
    private static final int REQUEST_PAY = 1;//启动计费SDK页面的request code
    private static final int CHANNEL_NONE = 2;
    /**
     * Starts at -1 in initViews. createCharge refuses to go on while it is -1, and only 0 or 1
     * lead to a request.
     */
    private int selectedMethod;//选定的支付方式 -1未选择 0支付宝 1微信
    /**
     * Guards onResume so the intent's amount is applied only on the first resume, not again each
     * time the user comes back from the payment screen.
     */
    private boolean firstResume = true;
    /**
     * Read from the launching intent in onResume. It stays "" when the money extra is missing,
     * because parsing fails before this is assigned.
     */
    private String fromWhere = "";
    //构造请求服务器的Url
    private static String chargeUrl = "";
    
	ImageButton backButton;//返回键
	ImageButton rightButton;
	ImageButton previousButton;
	ImageButton nextButton;
	TextView titleView;
    private EditText amountInput;
    private LinearLayout alipayLayout;
    private LinearLayout wxLayout;
    private ImageView alipayChoose;
    private ImageView wxChoose;
    private ImageView alipayIcon;
    private ImageView wxIcon;
    private Button nextStepButton;//下一步
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initTitleBar();//标题栏
		initViews();//主要控件
	}

	//标题栏
	private void initTitleBar() {
		try {
			backButton = (ImageButton) findViewById(R.id.title_btn_left);
			rightButton = (ImageButton) findViewById(R.id.title_btn_right);
			previousButton = (ImageButton) findViewById(R.id.title_previous);
			nextButton = (ImageButton) findViewById(R.id.title_next);;
			titleView = (TextView) findViewById(R.id.title_title);
			
			backButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			previousButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getString(R.string.recharge));
			InputStream is = getResources().openRawResource(R.raw.back_button);
			Bitmap  bmp = BitmapFactory.decodeStream(is);
			backButton.setImageBitmap(bmp);
			is.close();
			backButton.setOnClickListener(new RechargeCloseClickListener(this));//回退监听
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

    //主要控件
	private void initViews() {
		try {
			amountInput = (EditText)findViewById(R.id.rechargeInputAmount);//充值金额输入框
			alipayLayout = (LinearLayout)findViewById(R.id.rechargeAliPayBack);//支付宝布局
			wxLayout = (LinearLayout)findViewById(R.id.rechargeWxPayBack);//微信支付布局
			alipayChoose = (ImageView)findViewById(R.id.rechargeAliPayChoose);//支付宝选择标识
			wxChoose = (ImageView)findViewById(R.id.rechargeWxPayChoose);//微信支付选择标识
			nextStepButton = (Button)findViewById(R.id.rechargePayNextStep);//下一步
            alipayIcon =(ImageView)findViewById(R.id.rechargeAliPayIcon);//支付宝
            wxIcon = (ImageView)findViewById(R.id.rechargeWxPayIcon);//微信

            AppUtils.displayDrawableImage(alipayIcon,R.drawable.pay_by_ali,false);
            AppUtils.displayDrawableImage(wxIcon,R.drawable.pay_by_weixin,false);

            alipayLayout.setOnClickListener(new RechargeSubmitClickListener(this));//支付宝监听
			wxLayout.setOnClickListener(new RechargePayClickListener(this));//微信支付监听
			nextStepButton.setOnClickListener(new RechargeAgreementClickListener(this));//下一步监听

            amountInput.addTextChangedListener(new RechargeAmountWatcher(this));//输入金额过滤
            DecimalInputFilter decimalInputFilter = new DecimalInputFilter(this);
            // setFilters takes the whole array, so the decimal filter replaces any filters the
            // layout set on the field.
            amountInput.setFilters(new InputFilter[] {decimalInputFilter});

            AppUtils.displayDrawableImage(alipayChoose, R.drawable.recharge_unselect, false);
            AppUtils.displayDrawableImage(wxChoose, R.drawable.recharge_unselect, false);
            // Reset together with the field text, so a fresh screen has no channel chosen and an
            // empty amount; createCharge then asks for a channel until one is tapped.
            selectedMethod = -1;
            amountText = "";
            amountInput.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //选择支付宝
	final void selectAlipay(){
		try {
            // Puts the selected marker on one channel and the unselected marker on the other, so
            // exactly one shows as chosen. The value 0 here and 1 in selectWx are what
            // createCharge maps to the alipay and wx channels.
            AppUtils.displayDrawableImage(alipayChoose, R.drawable.recharge_select, false);
            AppUtils.displayDrawableImage(wxChoose, R.drawable.recharge_unselect, false);
            selectedMethod = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //选择微信支付
    final void selectWx(){
        try {
            AppUtils.displayDrawableImage(wxChoose, R.drawable.recharge_select, false);
            AppUtils.displayDrawableImage(alipayChoose, R.drawable.recharge_unselect, false);
            selectedMethod = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充值金额提交
    final void submitAmount(){
        // Re-reads the field each time, so edits made after showAmount are used.
        amountText = amountInput.getText().toString();
        checkAmount();
    }

    //检查输入的充值金额是否合法
    private void checkAmount() {
        // Checks run in order: empty text, a dot at either end, then a value that is not positive.
        // Example: ".5" has its dot at index 0 and "5." has it at index 1, which is length - 1, so
        // both are rejected before parsing; "5" gives indexOf -1 and goes on to the value check.
        if (amountText.equals("")) {
            showToast(getString(R.string.recharge_input_amount));//金额不能为空
        } else if(amountText.indexOf(".") == 0 || amountText.indexOf(".") == amountText.length() - 1){
            showToast(getString(R.string.recharge_wrong_amount));//金额不合法
        } else {
            Double amount = Double.parseDouble(amountText);
            if(amount <= 0.0D){
                showToast(getString(R.string.recharge_wrong_amount));
            }else{
                createCharge();//开始充值
            }
        }
    }

    //开始充值
    private void createCharge(){
        // Only reached with an amount that checkAmount found positive.
        if(selectedMethod == -1){
            showToast(getString(R.string.recharge_choose_one_method));//没有选择充值方式
        }
        else{
            Double amountD = Double.parseDouble(amountText);
            // Converts yuan to fen and rounds half up to a whole number. "1.5" becomes 150.0 and
            // then 150. "0.004" passes checkAmount but becomes 0.4, rounds to 0 and is rejected
            // below.
            amountD = amountD*100;
            //保留整数
            BigDecimal bd = new BigDecimal(amountD.doubleValue());
            int amount  = Integer.valueOf(bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            if(amount <= 0){
                showToast(getString(R.string.recharge_wrong_amount));//充值金额要大于0
            }else {
                if(selectedMethod == 0){
                    //支付宝
                    chargeUrl = AppConstants.FORTUNE_PAYORDER_URL + CommonParam.commonParam()+"&access="
                            + SharedPrefsHelper.getString(context, "token", "")
                            + "&userid="
                            + SharedPrefsHelper.getString(context, "userid", "")
                            +  "&platform=pingxx_alipay&money=" + amountText;

                    // chargeUrl is static and is read by the background task, so it has to be
                    // assigned, as just above, before execute is called. The money parameter
                    // carries the text as typed, while the rounded fen value goes only into the
                    // ChargeRequest.
                    new CreateChargeTask().execute(new ChargeRequest(CHANNEL_ALIPAY, amount));
                }else if(selectedMethod == 1){
                    //微信
                    chargeUrl = AppConstants.FORTUNE_PAYORDER_URL + CommonParam.commonParam()+"&access="
                            + SharedPrefsHelper.getString(context, "token", "")
                            + "&userid="
                            + SharedPrefsHelper.getString(context, "userid", "")
                            +  "&platform=pingxx_wx&money=" + amountText;
                    new CreateChargeTask().execute(new ChargeRequest(CHANNEL_WX, amount));
                }
            }
        }
    }

    //用于给服务器上传的数据
    class ChargeRequest{
        /**
         * Holds the channel string, CHANNEL_ALIPAY or CHANNEL_WX, and the amount in fen as rounded
         * by createCharge.
         */
        String channel;
        int amountFen;

        public ChargeRequest(String channel, int amountFen) {
            this.channel = channel;
            this.amountFen = amountFen;
        }
    }

    //向服务器请求Ping++
    class CreateChargeTask extends AsyncTask<ChargeRequest, Void, Object> {

        @Override
        protected Object doInBackground(ChargeRequest... params) {
            // Runs on a worker thread. The String it returns, or null, is handed to onPostExecute
            // on the main thread.
            return requestCharge(params);
        }

        @Override
        protected void onPostExecute(Object charge) {
            // The cast holds because doInBackground only returns requestCharge's String or null.
            startPayment((String) charge);
        }

        @Override
        protected void onPreExecute() {

        }

        protected String requestCharge(ChargeRequest... params) {

            // Only the first request is used; createCharge always passes exactly one.
            ChargeRequest cr = params[0];
            String jsonBack = null;//请求后服务器返回的String

            new com.google.gson.Gson().toJson(cr);

            try {
                // Fetches the URL held in the shared static chargeUrl. If the call throws, null is
                // returned and startPayment shows the failure toast.
                jsonBack = AppUtils.httpGet(chargeUrl);//返回json
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonBack;
        }

        protected void startPayment(String charge) {

            // Null from a failed request and the literal "-1" are both treated as no data.
            if (charge == null || charge.equals("-1")) {
                showToast(getString(R.string.recharge_not_get_charge_data));//获取支付数据失败
                return;
            }

            //解析服务器传回来的charge数据
            String chargeData = parseCharge(charge);
            // parseCharge returns "" both for a server error result and for JSON it cannot read,
            // so either case only shows a toast here.
            if(chargeData == null || chargeData.equals("")){
                showToast(getString(R.string.recharge_not_get_charge_data));//获取支付数据失败
            }else {
                Intent intent = new Intent();
                String packageName = getPackageName();
                String WXPayEntryActivity = getString(R.string.app_original_package_name);
                // The target class name is built from a string resource plus
                // ".wxapi.WXPayEntryActivity" and is resolved inside this app's own package.
                ComponentName componentName = new ComponentName(packageName, WXPayEntryActivity+".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeData);
                // REQUEST_PAY ties the reply to onActivityResult, which ignores any other request
                // code.
                startActivityForResult(intent, REQUEST_PAY);
            }
        }
    }

    private String parseCharge(String chargeJson) {
        // Stays "" unless result equals OK_STATUS and data, orderid and channel_data are all
        // present. A missing key throws, the exception is caught, and "" is returned.
        String charge = "";
        try {
            JSONObject jsonObject = new JSONObject(chargeJson);
            if(jsonObject.getString("result").equals(AppConstants.OK_STATUS)){
                JSONObject dataJson = jsonObject.getJSONObject("data");
                // Runs before channel_data is read, so it is called even when channel_data turns
                // out to be missing.
                onOrderCreated(dataJson.getString("orderid"));
                JSONObject charge_data = dataJson.getJSONObject("channel_data");
                charge = charge_data.toString();
            }
            else{
                int errcode = jsonObject.getInt("errcode");
                String errmsg = jsonObject.getString("errmsg");
                AppUtils.showErrorByCode(context, errcode, errmsg);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return charge;
    }

    private void onOrderCreated(String orderId) {
        //获得服务器返回的 orderId

    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        /**
         * 处理返回的支付结果
         */
        if (reqCode == REQUEST_PAY && resCode == RESULT_OK) {
            // Only an OK result for REQUEST_PAY is looked at; any other result code or request
            // code falls through with no message.
            String result = data.getExtras().getString("pay_result");
            /* 处理返回值
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             * "invalid" - 支付无效
             */
            if (result.equals("success")) {
                // The equals call is written this way round so that a null fromWhere, from a
                // missing extra, is handled and takes the RechargeSuccess1 branch.
                if("userBalancePage".equals(fromWhere)){
                    com.umeng.a.g.b(context, "RechargeSuccess2");
                }else{
                    com.umeng.a.g.b(context, "RechargeSuccess1");
                }
                if(AppUtils.isNotInitiativeExit(context)) {
                    AppUtils.sendOperation(context, "pay");
                }
                showToast(getString(R.string.recharge_result_success));
                // Only the success branch closes the screen. Fail and invalid show a toast and
                // leave the amount and channel in place for another try.
                finish();
            } else if (result.equals("fail")) {
                //# 充值失败#
                // 支付失败，显示相关支付失败提示信息
                showToast(getString(R.string.recharge_result_fail));
            } else if (result.equals("cancel")) {
                //# 用户没有充值#
                // 取消支付，不提示
            } else if (result.equals("invalid")) {
                showToast(getString(R.string.recharge_result_invalid));
            }
        }
    }

    private void showToast(String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

	@Override
    protected void onResume() {
		super.onResume();
        //友盟统计
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(logTag);

        try {
            // Runs once. A missing money extra makes parseDouble throw, and the catch handles it,
            // so no amount is shown and fromWhere keeps its default.
            if (firstResume == true) {
                firstResume = false;
                Intent intent = getIntent();
                String moneyS = intent.getStringExtra("money");
                double money = Double.parseDouble(moneyS);
                fromWhere = intent.getStringExtra("fromWhere");
                // Zero or negative amounts leave the field empty.
                if (money > 0) {
                    showAmount(money);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(logTag);
    }

    //显示传入的金额，超过两位小数时截断
    private void showAmount(double money){
        // A value with more than two digits after the dot gets 0.01 added and is cut to index + 3
        // characters of the new text; shorter values are shown as they are. For example, 5.0 has
        // its dot at 1 and length 3, so 1 < 0 fails and "5.0" is shown.
        String moneyS = money+"";
        int index = moneyS.indexOf(".");
        if(index>=0&&index < moneyS.length() -3){
            moneyS = (0.01 + money) + "";
            moneyS =  moneyS.substring(0, index + 3);
        }

        amountInput.setText(moneyS);
        // Keeps amountText equal to the field's text, so submitAmount and checkAmount see what is
        // displayed.
        amountText = amountInput.getText().toString();
    }
}
