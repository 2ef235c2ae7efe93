/*
 * Fetches one page of the user's coupon list, with the page fixed when the task is built. The URL
 * carries the token and user id from shared preferences, the page number and from=my. A -1 reply
 * or any exception posts what -1. Otherwise the body goes to the handler as what 0 under
 * couponDataJsonString, the key CouponHandler reads.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.os.Bundle;
import android.os.Message;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.Util.AppConstants;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;
import com.pelralia.peanutobstetrics.app.Util.SharedPrefsHelper;

import java.net.URLEncoder;

class CouponPageRequestTask implements Runnable {

    final CouponActivity activity;
    final int page;

    CouponPageRequestTask(CouponActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // page is turned into text before encoding, so page 2 becomes &page=2. Digits and my
            // pass through encoding unchanged; only the stored token and user id can be altered by
            // it.
            String url = AppConstants.COUPON_LIST_URL +CommonParam.commonParam() +
                    "&access=" + URLEncoder.encode(SharedPrefsHelper.getString(activity.
                            context, "token", ""), "UTF-8") + "&userid=" + URLEncoder.encode(
                    SharedPrefsHelper.getString(activity.context, "userid", ""), "UTF-8") + "&page=" +
                    URLEncoder.encode("" + page, "UTF-8") + "&from=" + URLEncoder.encode("my", "UTF-8");
            String returnValue = AppUtils.httpGet(url);
            if (returnValue.equals("-1")) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("couponDataJsonString", returnValue);
                msg.setData(bundle);
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
