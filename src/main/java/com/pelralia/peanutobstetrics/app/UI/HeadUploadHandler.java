/*
 * Main-thread handler that receives HeadUploadTask's result code. Code 0 shows a success toast and
 * displays the uploaded image, and code -1 shows a failure toast. Both branches dismiss the
 * progress dialog; any other code is ignored and leaves the dialog open.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class HeadUploadHandler extends Handler {

    final PersonalSettingActivity activity;

    HeadUploadHandler(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 头像上传成功
                activity.showToast(activity.getString(R.string.personal_setting_change_head_successfully));
                // Shows the local tempFile that was just posted, not the URL the task saved to
                // preferences.
                AppUtils.displayFileImage(activity.headImage, activity.tempFile.getAbsolutePath());
                activity.progressDialog.dismiss();
                break;
            case -1:
                // 头像上传失败
                activity.showToast(activity.getString(R.string.personal_setting_change_head_fail));
                activity.progressDialog.dismiss();
                break;
        }
    }
}
