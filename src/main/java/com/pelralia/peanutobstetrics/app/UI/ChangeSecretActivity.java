/*
 * Password change screen. submitChange checks the three inputs in a fixed order, shows a toast for
 * the first failure only, and starts ChangeSecretTask on a new thread when all checks pass.
 * handleChangeResponse parses the JSON reply; on success it overwrites the stored userid, token
 * and expire with the returned values and closes the screen. buildChangeJson turns the old and new
 * passwords into a JSON string.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class ChangeSecretActivity extends BaseActivity {
    ImageButton previousButton, nextButton, leftButton, rightButton;
    TextView titleText;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private String confirmPassword;
    Context appContext;

    /**
     * These are set by submitChange before the task thread starts; confirmPassword is only used
     * for the equality check.
     */
    String oldPassword;
    String newPassword;
    private final String TAG = "ChangeSecretActivity";

    /**
     * Built during field initialisation, before onCreate runs.
     */
    Handler responseHandler = new ChangeSecretHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_secret);
        appContext = this;
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        try {
            leftButton = (ImageButton) findViewById(R.id.title_btn_left);
            rightButton = (ImageButton) findViewById(R.id.title_btn_right);
            previousButton = (ImageButton) findViewById(R.id.title_previous);
            nextButton = (ImageButton) findViewById(R.id.title_next);
            titleText = (TextView) findViewById(R.id.title_title);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);

            titleText.setText(getString(R.string.change_secret));

            InputStream backButtonStream = getResources().openRawResource(R.raw.back_button);
            leftButton.setImageBitmap(BitmapFactory.decodeStream(backButtonStream));
            backButtonStream.close();

            leftButton.setOnClickListener(new ChangeSecretCloseClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(){
        oldPasswordInput = (EditText)findViewById(R.id.changeEnterCurrentSecret);
        newPasswordInput = (EditText)findViewById(R.id.changeEnterNewSecret);
        confirmPasswordInput = (EditText)findViewById(R.id.changeEnterNewSecretAgain);
        submitButton = (Button)findViewById(R.id.changeDone);

        submitButton.setOnClickListener(new ChangeSecretSubmitClickListener(this));
    }

    /**
     * The checks run in this order: old password present, old password valid under
     * AppUtils.isValidPassword, both new fields present, both new fields valid, and both new
     * fields equal. If both new entries are valid but differ in one character, only the mismatch
     * toast appears.
     */
    final void submitChange(){
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        if(oldPassword.equals("")){
            showToast(getString(R.string.toast_enter_current_secret));
        }else {
            if(!AppUtils.isValidPassword(oldPassword)){
                showToast(getString(R.string.toast_wrong_current_secret));
            }else{
                if(newPassword.equals("") || confirmPassword.equals("")){
                    showToast(getString(R.string.toast_enter_new_secret));
                }else {
                    if (!AppUtils.isValidPassword(newPassword) || !AppUtils.isValidPassword(confirmPassword)) {
                        showToast(getString(R.string.toast_wrong_new_secret));
                    } else {
                        if (!isSameContent(newPassword, confirmPassword)) {
                            showToast(getString(R.string.toast_inconformity_new_secret));
                        } else {
                            // The request runs off the UI thread only after every check has
                            // passed.
                            new Thread(new ChangeSecretTask(this)).start();
                        }
                    }
                }
            }
        }
    }

    final void handleChangeResponse(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            String resultStatus = jsonObject.getString("result");
            if(resultStatus.equals(AppConstants.OK_STATUS)){
                // The reply carries a new userid and access token. Both replace the stored values,
                // so code that reads "token" from preferences, such as CirclePostListActivity,
                // picks up the new one.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                String userid = dataObject.getString("userid");
                SharedPrefsHelper.saveString(appContext, "userid", userid);
                JSONObject accessTokenObject = dataObject.getJSONObject("accesstoken");
                String token = accessTokenObject.getString("token");
                SharedPrefsHelper.saveString(appContext, "token", token);
                int expireInt = accessTokenObject.getInt("expire");
                // The expire value is kept as the decimal string of the returned int, for example
                // 7200 becomes "7200".
                SharedPrefsHelper.saveString(appContext, "expire", "" + expireInt);
                this.finish();
            }else{
                // On a non-OK result, the stored credentials are left untouched and the screen
                // stays open. A malformed reply is only printed.
                int errCode = jsonObject.getInt("errcode");
                String errMsg = jsonObject.getString("errmsg");
                AppUtils.showErrorByCode(appContext, errCode, errMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A JSONException from put leaves resultJson empty, so an empty string means the JSON could
     * not be built.
     */
    final String buildChangeJson(String oldPassword, String newPassword){
        String resultJson = "";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("old_password", oldPassword);
            jsonObject.put("new_password", newPassword);
            resultJson = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * Compares character by character: unequal lengths fail at once, otherwise the first differing
     * index ends the loop. For example, "abc" against "abd" fails at index 2. The result matches
     * String.equals for non-null inputs.
     */
    private boolean isSameContent(String firStr, String seStr){
        boolean result = true;
        if(firStr.length() == seStr.length()){
            for(int i=0; i<firStr.length(); i++){
                if(firStr.charAt(i) != seStr.charAt(i)){
                    result = false;
                    break;
                }
            }
        }else{
            result = false;
        }
        return result;
    }

    final void showToast(String msg){
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        com.umeng.a.g.b(this);
        com.umeng.a.g.a(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.a(this);
        com.umeng.a.g.b(TAG);
    }
}
