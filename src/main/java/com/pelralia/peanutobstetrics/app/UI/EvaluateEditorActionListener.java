/*
 * Editor-action listener for EvaluateActivity that consumes Enter key presses without doing
 * anything else.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.view.KeyEvent;
import android.widget.TextView;

class EvaluateEditorActionListener implements TextView.OnEditorActionListener {
    final EvaluateActivity activity;

    EvaluateEditorActionListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true marks the event as handled; IME action-button presses return false, so the
     * editor's default handling still runs for them.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent ev) {
        // IME actions deliver no key event
        return ev != null && ev.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
