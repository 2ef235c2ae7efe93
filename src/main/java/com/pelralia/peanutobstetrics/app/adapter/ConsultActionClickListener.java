/*
 * Click handler for a consultation-record row. It keeps the row's status and order id and hands
 * both to ConsultRecordAdapter.openOrderPage, which picks the screen to open.
 */
package com.pelralia.peanutobstetrics.app.adapter;

import android.view.View;

class ConsultActionClickListener implements View.OnClickListener {

    private ConsultRecordAdapter adapter;
    private int status;
    private String orderId;

    public ConsultActionClickListener(ConsultRecordAdapter adapter, int status, String orderId) {
        this.adapter = adapter;
        this.status = status;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        adapter.openOrderPage(status, orderId);
    }
}
