/*
 * Click handler for ConfirmSubmitOrderActivity that makes the labelled g.b call with
 * ClickAddContacts and then asks the activity to save the contact.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.View;

import com.umeng.a.g;

class AddContactsClickListener implements View.OnClickListener {
    final ConfirmSubmitOrderActivity activity;

    AddContactsClickListener(ConfirmSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        g.b(activity.context, "ClickAddContacts");
        activity.saveContact();
    }
}
