/*
 * Click handler for a consultation record's evaluate button. On click it builds a map whose
 * "Channel" key holds a page-name string resource and passes it, together with "ClickAssess", to
 * com.umeng.a.g.a. It then opens EvaluateActivity with the order id and the fromWhere marker
 * "consultRecord".
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.content.Intent;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.UI.EvaluateActivity;

import java.util.HashMap;

class EvaluateClickListener implements View.OnClickListener {

    private ConsultRecordAdapter adapter;
    private String orderId;

    public EvaluateClickListener(ConsultRecordAdapter adapter, String orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Channel", adapter.context.getString(R.string.event_consult_record_page));
        com.umeng.a.g.a(adapter.context, "ClickAssess", map);

        Intent intent = new Intent(adapter.context, EvaluateActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("fromWhere", "consultRecord");
        adapter.context.startActivity(intent);
    }
}
