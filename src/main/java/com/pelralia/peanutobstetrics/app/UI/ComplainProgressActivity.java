/*
 * Shows the processing progress of the complaint named by the "cstid" extra. Each onResume calls
 * requestProgress, which shows only the loading view and starts ComplainDetailLoadRunnable on a
 * new thread. The reply returns through detailHandler to handleProgressResult. That method parses
 * the complaint details and history into fields, then calls showProgress to fill the views and the
 * list adapter. The loading view, no-net view and scroll content are switched so that one of them
 * is visible per state. A listener on the no-net image offers a retry.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.NotScrollListview;
import com.pelralia.peanutobstetrics.app.adapter.DealProgressAdapter;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理进度类
 * 
 */
public class ComplainProgressActivity extends BaseActivity {
	/**
	 * Title-bar widgets. Only the back button and the title are made visible.
	 */
	ImageButton title_bar_previous_button, title_bar_nextbutton,
		title_bar_rightbutton, title_bar_leftbutton;
	ScrollView scrollView;
	TextView title_text;
	private final String TAG = "ComplainProgressActivity";
	
    private TextView dealStatusText;
    private TextView feedbackText;
    private TextView connectPhoneText;
    private TextView applyRefundText;
    private NotScrollListview dealDetailList;
    LinearLayout noNetLayout, loadingLayout;
    private ImageView noNetImage, loadingImage;
    
    private DealProgressAdapter detailAdapter;

    /**
     * Overwritten in onCreate with the "cstid" extra, which may be null if the extra is absent.
     */
    String complainId = "";
    /**
     * Stored in milliseconds. The server sends seconds, which are multiplied by 1000, so 1700
     * becomes 1700000.
     */
    private long timestamp = 0;
    /**
     * Server status code. showProgress maps 0, 10, 20, 30, 40 and 50 to display names.
     */
    private int status = 0;
    private String statusName = "";
    private String reason = "";
    private boolean refund = false;
    private String phone = "";
    /**
     * One list instance is reused across reloads. It is cleared before refilling, and each entry
     * holds the keys timestamp, status, title and desc for DealProgressAdapter.
     */
    private ArrayList<HashMap<String, Object>> history = new ArrayList<HashMap<String, Object>>();
    Handler detailHandler = new ComplainDetailHandler(this);

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_progress);
        complainId = getIntent().getStringExtra("cstid");

        // The no-net and content views must be found here, before onResume calls requestProgress,
        // which switches their visibility.
        initTitleBar();
        initNoNetViews();
        bindViews();
    }

    private void initTitleBar() {
        try {
            title_bar_leftbutton = (ImageButton) findViewById(R.id.title_btn_left);
            title_bar_rightbutton = (ImageButton) findViewById(R.id.title_btn_right);
            title_bar_previous_button = (ImageButton) findViewById(R.id.title_previous);
            title_bar_nextbutton = (ImageButton) findViewById(R.id.title_next);
            title_text = (TextView) findViewById(R.id.title_title);
            title_bar_leftbutton.setVisibility(View.VISIBLE);
            title_bar_rightbutton.setVisibility(View.INVISIBLE);
            title_bar_previous_button.setVisibility(View.INVISIBLE);
            title_bar_nextbutton.setVisibility(View.INVISIBLE);
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(getString(R.string.progress_title));
            InputStream checkimg_is = getResources().openRawResource(
                    R.raw.back_button);

            title_bar_leftbutton.setImageBitmap(BitmapFactory
                    .decodeStream(checkimg_is));
            checkimg_is.close();
            title_bar_leftbutton.setOnClickListener(new ComplainProgressBackClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both overlays start hidden. The content keeps its layout-defined visibility until the first
     * request.
     */
    private void initNoNetViews() {
        try {
            noNetLayout = (LinearLayout) findViewById(R.id.noNetBack);
            loadingLayout = (LinearLayout) findViewById(R.id.loadingBack);
            noNetImage = (ImageView) findViewById(R.id.noNetImage);
            loadingImage = (ImageView) findViewById(R.id.loadingImage);

            AppUtils.displayDrawableImage(noNetImage,
                    R.drawable.no_net_image, false);
            AppUtils.displayDrawableImage(loadingImage,
                    R.drawable.loading_image, false);

            noNetLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            noNetImage.setOnClickListener(new ComplainProgressRetryClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other init methods, this one has no try block, so a failed lookup or cast
     * propagates out of onCreate.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.progressComplainProgressBack);
        dealStatusText = (TextView) findViewById(R.id.progressDealStatus);
        feedbackText = (TextView) findViewById(R.id.progressFeedbackContent);
        connectPhoneText = (TextView) findViewById(R.id.progressConnectPhone);
        applyRefundText = (TextView) findViewById(R.id.progressApplyRefund);

        dealDetailList = (NotScrollListview) findViewById(R.id.progressdealComplainDetail);
    }

    /**
     * Package-private entry point for helper classes to fetch the progress again.
     */
    final void reload() {
        requestProgress();
    }

    /**
     * Shows only the loading view. handleProgressResult later switches to the content or to the
     * no-net view.
     */
    private void requestProgress() {
        loadingLayout.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        new Thread(new ComplainDetailLoadRunnable(this)).start();
    }

    final void handleProgressResult(String result) {
        try {
            // A reply with an OK "result" shows the content. Any other code, or any parse failure,
            // shows the no-net view.
            JSONObject json = new JSONObject(result);
            String code = json.getString("result");

            if (code.equals(AppConstants.OK_STATUS)) {
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                JSONObject data = json.getJSONObject("data");

                JSONObject complaininfo = data.getJSONObject("complaininfo");
                // Converts seconds to milliseconds.
                timestamp = complaininfo.getLong("timestamp") * 1000;
                status = complaininfo.getInt("status");
                // "reason" is optional and is URL-decoded as UTF-8. For example, "a%20b" and "a+b"
                // both become "a b".
                if (complaininfo.has("reason")) {
                    reason = URLDecoder.decode(complaininfo.getString("reason"),
                            "UTF-8");
                } else {
                    reason = "";
                }
                // "refund" and "phone" are required. A missing key throws, the error is logged,
                // and the no-net view is shown instead of the rest.
                refund = complaininfo.getBoolean("refund");
                phone = complaininfo.getString("phone");

                // "history" is required. history.clear() runs only after the complaint fields
                // parse, so a failure before this point keeps the previous list.
                JSONArray historys = data.getJSONArray("history");
                history.clear();

                for (int i = 0; i < historys.length(); i++) {
                    JSONObject single = historys.getJSONObject(i);

                    HashMap<String, Object> content = new HashMap<String, Object>();
                    // History timestamps are stored as received, without the ×1000 applied to the
                    // complaint timestamp.
                    content.put("timestamp", single.getLong("timestamp"));
                    content.put("status", single.getInt("status"));
                    content.put("title", single.getString("title"));
                    content.put("desc", single.getString("desc"));

                    history.add(content);
                }

                // Reached only when every field and history entry parsed. A failure mid-loop
                // leaves history partly filled, and the no-net view is shown.
                showProgress();
            } else {
                // Views switch to the no-net state before "errcode" and "errmsg" are read, so they
                // stay switched even if those keys are missing.
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                int errCode = json.getInt("errcode");
                String msg = json.getString("errmsg");

                AppUtils.showErrorByCode(context, errCode,
                        msg);
            }
        } catch (Exception e) {
            // Also covers invalid JSON and missing required keys in the success branch.
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        // A status outside the listed cases leaves statusName unchanged. For example, 15 on the
        // first load shows "", and on a later load it shows the previous name.
        switch (status) {
        case 0:
            statusName = getString(R.string.progress_status_name_0);
            break;
        case 10:
            statusName = getString(R.string.progress_status_name_10);
            break;
        case 20:
            statusName = getString(R.string.progress_status_name_20);
            break;
        case 30:
            statusName = getString(R.string.progress_status_name_30);
            break;
        case 40:
            statusName = getString(R.string.progress_status_name_40);
            break;
        case 50:
            statusName = getString(R.string.progress_status_name_50);
            break;
        }
        dealStatusText.setText(statusName);

        feedbackText.setText(reason);
        connectPhoneText.setText(phone);
        if (refund) {
            applyRefundText
                    .setText(getString(R.string.progress_apply_refund_yes));
        } else {
            applyRefundText
                    .setText(getString(R.string.progress_apply_refund_no));
        }

        // A new adapter is created on each load, wrapping the same history list.
        detailAdapter = new DealProgressAdapter(context,
                history);
        dealDetailList.setAdapter(detailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ComplainProgressActivity");

        // Runs on every resume, including the first one after onCreate, so the progress is
        // refetched whenever the screen returns to the foreground.
        requestProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ComplainProgressActivity");
    }

    /**
     * Uses the context field, which is not declared in this class.
     */
    final void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT)
                .show();
    }
}
