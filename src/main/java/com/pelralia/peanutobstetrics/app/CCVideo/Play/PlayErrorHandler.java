/*
 * Turns player error messages into a blocking alert. The message's what code is compared with
 * three error codes, and a match shows a non-cancelable dialog whose OK button finishes the
 * activity through FinishOnClickListener.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.Play;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class PlayErrorHandler extends Handler {

    final MediaPlayActivity activity;
    DialogInterface.OnClickListener okListener;
    AlertDialog.Builder dialogBuilder;

    PlayErrorHandler(MediaPlayActivity mActivity) {
        super();
        // This is built before activity is assigned, which works because FinishOnClickListener
        // reads errorHandler.activity only when clicked.
        okListener = new FinishOnClickListener(this);
        activity = mActivity;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        // Stays true when what matches none of INVALID_REQUEST, NETWORK_ERROR or PROCESS_FAIL. In
        // that case no dialog is shown and the message only passes on to the base handler.
        boolean isJudgeResult = true;
        String dialogMessageString = "";

        if (com.a.a.a.c.b_2.INVALID_REQUEST.a() == paramMessage.what) {
            dialogMessageString = "无法播放此视频，请检查视频状态";
            isJudgeResult = false;
        } else if (com.a.a.a.c.b_2.NETWORK_ERROR.a() == paramMessage.what) {
            dialogMessageString = "无法播放此视频，请检查网络状态";
            isJudgeResult = false;
        } else if (com.a.a.a.c.b_2.PROCESS_FAIL.a() == paramMessage.what) {
            dialogMessageString = "无法播放此视频，请检查帐户信息";
            isJudgeResult = false;
        }

        if (!isJudgeResult) {
            dialogBuilder = new AlertDialog.Builder(activity);
            // The shown dialog is kept in activity.errorDialog.
            activity.errorDialog = dialogBuilder
                    .setTitle("提示")
                    .setMessage(dialogMessageString)
                    .setPositiveButton("OK", okListener)
                    .setCancelable(false)
                    .show();
        }

        super.handleMessage(paramMessage);
    }

}
