/*
 * Post list for a single circle, whose id, name, image and description are held in public static
 * fields; only circleId is written here, when onDestroy clears it. Two tabs, all and essence, sit
 * above a ViewPager fed by CirclePostPagerAdapter. onWriteButtonClick sends a user who fails
 * AppUtils.isNotInitiativeExit to the login screen. Otherwise it opens WritePostActivity when
 * pendingWritePost is set, or calls joinCircle, which sends a circle-detail request with the
 * stored token and user id and hands the reply to CirclePostCheckCallback. showJoinDialog and
 * sendJoinRequest handle the join step.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelralia.peanutobstetrics.app.network.request.RequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CirclePostListActivity extends BaseFragmentActivity{
    /**
     * These are static, so other classes can read and set them without an Intent. Their values
     * last beyond this activity until onDestroy resets some of them.
     */
    public static String circleId;
    public static String circleName;
    public static String circleImage;
    public static String circleDescription;
    public static boolean pendingWritePost = false;
    public static boolean isActivityAlive = true;
    public static boolean isJoinDialogShowing = false;
    private ImageButton backButton;
    private ImageButton rightButton;
    ViewPager viewPager;
    private Context activityContext;
    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
    TextView allTab, essenceTab;
    ArrayList<String> tabTitles = new ArrayList<String>();
    String umengPageName = "CirclePostListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_post_list);
        activityContext = this;
        isActivityAlive = false;

        initViews();
    }

    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.title_btn_left);
        rightButton = (ImageButton)findViewById(R.id.title_btn_right);
        viewPager = (ViewPager)findViewById(R.id.postsViewPager);
        allTab = (TextView)findViewById(R.id.postsAllTitle);
        essenceTab = (TextView)findViewById(R.id.postsEssenceTitle);

        AppUtils.displayDrawableImage(backButton, R.drawable.back_button, false);
        AppUtils.displayDrawableImage(rightButton, R.drawable.circle_write_post, false);
        backButton.setOnClickListener(new CirclePostListBackListener(this));
        rightButton.setOnClickListener(new CirclePostListRefreshListener(this));

        tabTitles.add("all");
        tabTitles.add("essence");

        pagerAdapter = new CirclePostPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Page 0 is shown first, so the all tab gets the white highlight and essence gets the
        // normal title colour.
        allTab.setTextColor(getResources().getColor(R.color.white));
        essenceTab.setTextColor(getResources().getColor(R.color.text_circle_post_list_title));

        viewPager.setOnPageChangeListener(new CirclePostPageChangeListener(this));
        allTab.setOnClickListener(new CirclePostFirstTabClickListener(this));
        essenceTab.setOnClickListener(new CirclePostSecondTabClickListener(this));
    }

    final void onWriteButtonClick(){
        if(AppUtils.isNotInitiativeExit(activityContext)){
            writeOrJoinCircle();
        }else{
            Intent loginIntent = new Intent(activityContext, LogInActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * This repeats the login check from onWriteButtonClick, so it still routes to login if called
     * from elsewhere.
     */
    private void writeOrJoinCircle(){
        if(AppUtils.isNotInitiativeExit(activityContext)){
            if(pendingWritePost){
                openWritePost();
            }else{
                joinCircle();
            }
        }else{
            Intent loginIntent = new Intent(activityContext, LogInActivity.class);
            startActivity(loginIntent);
        }
    }

    final void openWritePost(){
        Intent intent = new Intent(activityContext, WritePostActivity.class);
        intent.putExtra("circleId", circleId);
        startActivity(intent);
    }

    private void joinCircle(){
        try{
            // The same dialog goes to both the success and error callbacks of the request, so
            // either one has it.
            final ProgressDialog loadingDialog = new ProgressDialog(activityContext);
            String waitStr = getString(R.string.wait_loading);
            loadingDialog.setMessage(waitStr);
            loadingDialog.show();

            // The query is built by appending URL-encoded parameters to the common parameters. A
            // missing token or userid is sent as an empty value, because the stored default is "".
            String urlString = AppConstants.CIRCLE_DETAIL_URL + CommonParam.commonParam();

            String tokenStr = SharedPrefsHelper.getString(activityContext, "token", "");
            tokenStr = URLEncoder.encode(tokenStr, "UTF-8");
            urlString += "&access=" + tokenStr;

            String userIdStr = SharedPrefsHelper.getString(activityContext, "userid", "");
            userIdStr = URLEncoder.encode(userIdStr, "UTF-8");
            urlString += "&userid=" + userIdStr;

            String circleAddString = URLEncoder.encode(circleId, "UTF-8");
            urlString += "&circleid=" + circleAddString;

            // The request body is null; with Volley's JsonObjectRequest, this constructor form
            // sends a GET.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urlString,
                    null,
                    new CirclePostCheckCallback(this, loadingDialog),
                    new CirclePostCheckErrorCallback(this, loadingDialog));

            // The request is queued on the shared queue from RequestManager, and the reply arrives
            // through the callbacks.
            RequestManager.getInstance(activityContext).addToRequestQueue(jsonObjectRequest);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Cancel goes to DismissDialogClickListener, and join goes to CirclePostListDialogListener.
     */
    final void showJoinDialog(){
        AlertDialog.Builder addDialog = new AlertDialog.Builder(activityContext);
        addDialog.setTitle(getString(R.string.posts_join_alert_title));
        addDialog.setMessage(getString(R.string.posts_join_alert_msg));
        addDialog.setNegativeButton(getString(R.string.posts_join_alert_cancel), new DismissDialogClickListener(this));
        addDialog.setPositiveButton(getString(R.string.posts_join_alert_join), new CirclePostListDialogListener(this));
        addDialog.show();
    }

    /**
     * Sends the same access, userid and circleid parameters as joinCircle, plus op=add, to the
     * CIRCLE_ADD_URL base.
     */
    final void sendJoinRequest(){
        try{
            String urlString = AppConstants.CIRCLE_ADD_URL + CommonParam.commonParam();

            String tokenStr = SharedPrefsHelper.getString(activityContext, "token", "");
            tokenStr = URLEncoder.encode(tokenStr, "UTF-8");
            urlString += "&access=" + tokenStr;

            String userIdStr = SharedPrefsHelper.getString(activityContext, "userid", "");
            userIdStr = URLEncoder.encode(userIdStr, "UTF-8");
            urlString += "&userid=" + userIdStr;

            // Unlike joinCircle, this request also carries op=add.
            String operateStr = URLEncoder.encode("add", "UTF-8");
            urlString += "&op=" + operateStr;

            String circleAddString = URLEncoder.encode(circleId, "UTF-8");
            urlString += "&circleid=" + circleAddString;

            // The reply goes to CirclePostListSuccessListener or CirclePostListErrorListener; no
            // progress dialog is shown for this request.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urlString,
                    null,
                    new CirclePostListSuccessListener(this),
                    new CirclePostListErrorListener(this));

            RequestManager.getInstance(activityContext).addToRequestQueue(jsonObjectRequest);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void showToast(String msg){
        Toast.makeText(activityContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        com.umeng.a.g.b(activityContext);
        com.umeng.a.g.a(umengPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(activityContext);
        com.umeng.a.g.b(umengPageName);
        // The join-dialog flag is reset whenever the screen leaves the foreground.
        isJoinDialogShowing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static state is reset when the activity is destroyed, so the next circle
        // opened does not inherit pendingWritePost or the old circleId.
        pendingWritePost = false;
        isActivityAlive = true;
        circleId = "";
    }
}
