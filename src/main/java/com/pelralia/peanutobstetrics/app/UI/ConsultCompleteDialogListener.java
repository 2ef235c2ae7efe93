/*
 * Handles the completed-consultation dialog button. It passes a Channel map holding the
 * order-complete event string to com.umeng.a.g.a with the label AlertEnter, dismisses the dialog,
 * and opens CompleteConsultActivity for the same order.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;

import java.util.HashMap;

class ConsultCompleteDialogListener implements DialogInterface.OnClickListener {

    final ConsultResultDialogActivity activity;

    ConsultCompleteDialogListener(ConsultResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Channel", activity.getString(R.string.event_order_complete));
        com.umeng.a.g.a(activity.context, "AlertEnter", map);
        dialog.dismiss();
        Intent intent = new Intent(activity.context, CompleteConsultActivity.class);
        intent.putExtra("orderId", activity.orderId);
        activity.startActivity(intent);
        // finish comes after startActivity, so the result dialog activity closes instead of
        // staying beneath the new screen.
        activity.finish();
    }
}
