/*
 * Copies the amount field's whole text into RechargeActivity.amountText after each edit; the other
 * two TextWatcher callbacks do nothing.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activity's amountText in step with the amount input.
 */
class RechargeAmountWatcher implements TextWatcher {
    final RechargeActivity activity;

    RechargeAmountWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored as the raw string, unparsed, so an emptied field leaves an empty string.
        activity.amountText = s.toString();
    }
}
