/*
 * Toggles whether the password field shows its text, using the activity's isSubmitting flag as the
 * visible state, where true means shown. Each click flips the flag, swaps the icon and the
 * transformation method, redraws the field and puts the cursor at the end.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.pelralia.peanutobstetrics.app.R;
import com.pelralia.peanutobstetrics.app.Util.AppUtils;

class SecretVisibilityToggleListener implements View.OnClickListener {
    final RegisterSecretActivity activity;
    
    SecretVisibilityToggleListener(RegisterSecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A true flag means the text is currently shown, so this branch hides it. Starting from
        // false, the first click shows the text and the second hides it again.
        if (activity.isSubmitting) {
            activity.isSubmitting = false;
            AppUtils.displayDrawableImage(activity.secretVisibleIcon,
                    R.drawable.secret_invisible, false);
            activity.secretEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            activity.isSubmitting = true;
            AppUtils.displayDrawableImage(activity.secretVisibleIcon,
                    R.drawable.secret_visible, false);
            activity.secretEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        }
        activity.secretEdit.postInvalidate();
        CharSequence secretEditable = activity.secretEdit.getText();
        // This places the cursor after the last character, and the instanceof check avoids a
        // failed cast when getText returns plain text.
        if (secretEditable instanceof Spannable) {
            Selection.setSelection((Spannable) secretEditable,
                    secretEditable.length());
        }
    }
}
