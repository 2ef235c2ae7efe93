/*
 * Handles the failed-consultation dialog button. It passes a Channel map holding the order-fail
 * event string to com.umeng.a.g.a with the label AlertEnter, dismisses the dialog, and opens
 * ConsultCallFailActivity.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.peanutobstetrics.app.R;

import java.util.HashMap;

class ConsultFailDialogListener implements DialogInterface.OnClickListener {

    final ConsultResultDialogActivity activity;

    ConsultFailDialogListener(ConsultResultDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Channel", activity.getString(R.string.event_order_fail));
        com.umeng.a.g.a(activity.context, "AlertEnter", map);
        dialog.dismiss();
        Intent intent = new Intent(activity.context, ConsultCallFailActivity.class);
        // The current order id goes forward as the orderId extra, and the dialog activity then
        // finishes.
        intent.putExtra("orderId", activity.orderId);
        activity.startActivity(intent);
        activity.finish();
    }
}
