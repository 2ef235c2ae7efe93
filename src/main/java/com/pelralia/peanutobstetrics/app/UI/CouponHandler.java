/*
 * Routes coupon request results on the handler's thread. A what of 0 passes the text under
 * couponDataJsonString to handleResponse, and a what of -1 calls showNetError. Other values are
 * ignored.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CouponHandler extends Handler {

    final CouponActivity activity;

    CouponHandler(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                Bundle bundle = msg.getData();
                String jsonStr = bundle.getString("couponDataJsonString");
                activity.handleResponse(jsonStr);
                break;
            case -1:
                activity.showNetError();
                break;
        }
    }
}
