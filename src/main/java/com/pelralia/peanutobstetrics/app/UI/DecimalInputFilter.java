/*
 * Input filter for the recharge amount field that stops the text from getting more than two digits
 * after the decimal point.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {
    final RechargeActivity activity;

    DecimalInputFilter(RechargeActivity activity) {
        this.activity = activity;
    }

    // Trims the input once the text already has two digits after the decimal point.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source, as sent for deletions, is always accepted.
        if (!"".equals(source.toString())) {
            // Trailing empty parts are dropped by split, so "3." has one part and still accepts a
            // digit.
            if (dest.toString().split("\\.").length > 1) {
                String str1 = dest.toString().split("\\.")[1];
                // i is the fraction length minus one. With dest "3.45", source "6" gives i=1, and
                // subSequence(0,0) rejects the digit; with dest "3.4", i=0 and the digit is
                // accepted.
                int i = str1.length() + 1 - 2;
                if (i > 0) {
                    return source.subSequence(start, end - i);
                }
            }
        }
        // Null tells the InputFilter framework to keep source unchanged.
        return null;
    }
}
