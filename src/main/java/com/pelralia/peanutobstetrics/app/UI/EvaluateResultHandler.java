/*
 * Receives the outcome of EvaluateSubmitTask on the thread whose Looper the handler was created
 * on. For what -1 it shows a no-network toast; for what 0 it hands the reply text to
 * EvaluateActivity.handleSubmitResult.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.peanutobstetrics.app.R;

class EvaluateResultHandler extends Handler {
    final EvaluateActivity activity;

    EvaluateResultHandler(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.showToast(activity.getString(R.string.toast_no_net));
                break;
            case 0:
                Bundle data = msg.getData();
                // This key must match the one EvaluateSubmitTask puts into the bundle.
                String commentSubmitJsonData = data.get("evaluationSubmitJsonString").toString();
                activity.handleSubmitResult(commentSubmitJsonData);
                break;
        }
    }
}
